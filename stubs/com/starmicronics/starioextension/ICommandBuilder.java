// Stand-in for the Star Micronics StarIO Extension SDK (com.starmicronics.starioextension, not served): the
// command builder, with only the members the app calls.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

public interface ICommandBuilder {
    enum CutPaperAction { FullCut, FullCutWithFeed, PartialCut, PartialCutWithFeed }

    enum BitmapConverterRotation { Normal, Right90, Left90, Rotate180 }

    void beginDocument();

    void endDocument();

    void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation);

    void appendCutPaper(CutPaperAction action);

    byte[] getCommands();
}
