/*
 * Animates between two packed ARGB colors for Android property animations, with kind choosing the
 * evaluation mode and DEFAULT serving as a shared color evaluator. interpolateColor scales each
 * channel to 0..1 and converts red, green and blue to linear space with a 2.2 power. It then
 * blends them and alpha by the fraction, converts the color channels back and repacks the result.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class ColorEvaluator implements TypeEvaluator {
    /**
     * Shared kind-0 instance, so callers need not allocate an evaluator per color animation.
     */
    public static final ColorEvaluator DEFAULT = new ColorEvaluator(0);

    public final int kind;

    public ColorEvaluator(int kind) {
        this.kind = kind;
    }

    // Blends two ARGB colors, interpolating the color channels in linear (gamma 2.2) space.
    public static Integer interpolateColor(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        // Alpha comes straight from the top byte and is blended without gamma conversion; only the
        // three color channels go through pow.
        float startAlpha = (float)(start >> 24 & 255) / 255.0F;
        int end = endValue;
        // Example: a red byte of 128 becomes 128/255 ≈ 0.502, and 0.502 to the power 2.2 ≈ 0.220
        // in linear space.
        float startRed = (float)Math.pow((double)((float)(start >> 16 & 255) / 255.0F), 2.2D);
        float startGreen = (float)Math.pow((double)((float)(start >> 8 & 255) / 255.0F), 2.2D);
        float startBlue = (float)Math.pow((double)((float)(start & 255) / 255.0F), 2.2D);
        float endRed = (float)Math.pow((double)((float)(end >> 16 & 255) / 255.0F), 2.2D);
        float endGreen = (float)Math.pow((double)((float)(end >> 8 & 255) / 255.0F), 2.2D);
        float endBlue = (float)Math.pow((double)((float)(end & 255) / 255.0F), 2.2D);
        float alpha = Interpolation.blend((float)(end >> 24 & 255) / 255.0F, startAlpha, fraction, startAlpha);
        float red = Interpolation.blend(endRed, startRed, fraction, startRed);
        float green = Interpolation.blend(endGreen, startGreen, fraction, startGreen);
        float blue = Interpolation.blend(endBlue, startBlue, fraction, startBlue);
        // Raising to 1/2.2 undoes the earlier power, so 0.220 returns to about 0.502, which times
        // 255 rounds back to 128.
        float redOut = (float)Math.pow((double)red, 0.45454545454545453D) * 255.0F;
        float greenOut = (float)Math.pow((double)green, 0.45454545454545453D) * 255.0F;
        float blueOut = (float)Math.pow((double)blue, 0.45454545454545453D) * 255.0F;
        // Each channel is rounded and shifted into its byte: alpha to bits 24–31, red to 16–23,
        // green to 8–15 and blue to 0–7.
        return Math.round(alpha * 255.0F) << 24 | Math.round(redOut) << 16 | Math.round(greenOut) << 8 | Math.round(blueOut);
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        switch(this.kind) {
            case 0:
                // The arguments are unboxed Integers, so a null start or end value throws
                // NullPointerException.
                return interpolateColor(fraction, (Integer)startValue, (Integer)endValue);
            default:
                Matrix startMatrix = (Matrix)startValue;
                Matrix endMatrix = (Matrix)endValue;
                return null;
        }
    }
}
