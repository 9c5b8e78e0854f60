// Stand-in for the Star Micronics StarIO Extension SDK (com.starmicronics.starioextension, not served): the
// emulations and models the app names, and a command builder that writes ESC/POS: ESC @ to begin, each bitmap
// as a GS v 0 raster image (rotated, scaled to the given width, 1 bit a dot, set bit = black), GS V 66 n to cut.
// Each image as it is printed (rotated and scaled) is kept in memory (images()).
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StarIoExt {
    private static final List<Bitmap> IMAGES = new ArrayList<>();

    /** Every image appended to a document so far, as it is printed. */
    public static synchronized List<Bitmap> images() {
        return new ArrayList<>(IMAGES);
    }

    public enum Emulation { StarPRNT, StarPRNTL, StarLine, StarGraphic, EscPos, EscPosMobile, StarDotImpact }

    public enum LedModel { Star, SK }

    public enum MelodySpeakerModel { MCS10, FVP10 }

    public enum BcrModel { POP1, DS9208 }

    public enum DisplayModel { SCD222 }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new EscPosBuilder();
    }

    private static final class EscPosBuilder implements ICommandBuilder {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        @Override
        public void beginDocument() {
            out.write(0x1B);
            out.write('@');
        }

        @Override
        public void endDocument() {
        }

        @Override
        public void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation) {
            Matrix matrix = new Matrix();
            switch (rotation) {
                case Right90: matrix.postRotate(90); break;
                case Left90: matrix.postRotate(270); break;
                case Rotate180: matrix.postRotate(180); break;
                default: break;
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            int height = bothScale ? Math.max(1, rotated.getHeight() * width / rotated.getWidth()) : rotated.getHeight();
            Bitmap image = Bitmap.createScaledBitmap(rotated, width, height, false);
            synchronized (StarIoExt.class) {
                IMAGES.add(image);
            }
            int bytesPerRow = (width + 7) / 8;
            out.write(0x1D);
            out.write('v');
            out.write('0');
            out.write(0);
            out.write(bytesPerRow & 0xFF);
            out.write(bytesPerRow >> 8);
            out.write(height & 0xFF);
            out.write(height >> 8);
            int[] row = new int[width];
            for (int y = 0; y < height; y++) {
                image.getPixels(row, 0, width, 0, y, width, 1);
                for (int b = 0; b < bytesPerRow; b++) {
                    int value = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int x = b * 8 + bit;
                        int pixel = x < width ? row[x] : Color.WHITE;
                        int luma = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        boolean black = Color.alpha(pixel) >= 128 && luma < 128;
                        value = (value << 1) | (black ? 1 : 0);
                    }
                    out.write(value);
                }
            }
        }

        @Override
        public void appendCutPaper(CutPaperAction action) {
            boolean feed = action == CutPaperAction.FullCutWithFeed || action == CutPaperAction.PartialCutWithFeed;
            boolean partial = action == CutPaperAction.PartialCut || action == CutPaperAction.PartialCutWithFeed;
            out.write(0x1D);
            out.write('V');
            if (feed) {
                out.write(partial ? 66 : 65);
                out.write(0);
            } else {
                out.write(partial ? 1 : 0);
            }
        }

        @Override
        public byte[] getCommands() {
            return out.toByteArray();
        }
    }
}
