/*
 * Static helpers that size the padding a shadowed drawable needs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableHelper extends Drawable {
  /**
   * Corner padding adds (1 - cos 45°) times the radius. For shadow 4 and radius 10, horizontal
   * gives about 6.93 and vertical, using 1.5 times the shadow, about 8.93; without corners the
   * results are 4 and 6.
   */
  public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0D));
  
  public static float calculateHorizontalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) { return addPaddingForCorners ? (float)((1.0D - COS_45_DEGREES) * cornerRadius + shadowSize) : shadowSize; }
  
  public static float calculateVerticalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) { return addPaddingForCorners ? (float)((1.0D - COS_45_DEGREES) * cornerRadius + 1.5F * shadowSize) : (1.5F * shadowSize); }
}
