/*
 * Converts a 1-bit bitmap that uses at most two palette colors into a text-and-bytes command
 * stream, starting with the path and orientation strings. convert reads the little-endian header
 * fields with toUnsigned, then makes one pass over the pixel rows. That pass turns each group of
 * eight rows into one byte per pixel column and writes the groups into a work buffer as blocks of
 * the form <RCx,y><Gn> followed by n bytes. A second pass reads those blocks back and splits each
 * one into runs of zero and non-zero bytes. Only the runs that hold set bits are copied to the
 * returned array, each under its own coordinate. Input that fails the format check gives an empty
 * array.
 */
package unnamed;

import com.cynoza.bocasdk.model.BocaOrientation;
import com.cynoza.bocasdk.model.BocaPath;

/**
 * The type Boca indexed color to raster converter.
 */
public final class BocaRasterConverter implements PrinterCommandEncoder {

    /**
     * Returns the value unchanged, or with 256 added when it is negative.
     */
    public static long toUnsigned(int value) {
        // Used to widen a signed byte to 0..255: (byte) 0xF0 is -16 and becomes 240. Shifting the
        // result then builds the header integers without sign bits spilling into the higher bytes.
        return value < 0 ? value + 256 : value;
    }

    /**
     * Pixel rows are located from the end of data rather than from bfOffBits, so the bitmap must
     * end with its last pixel row. h is the starting x coordinate of portrait blocks.
     */
    @Override
    public final byte[] convert(byte[] data, BocaPath path, BocaOrientation orientation, int i, int i2, int w, int h) {
        // bitMasks[num] selects bit num, so the spreading loop below walks each byte from its
        // lowest bit up.
        int[] bitMasks = {
                0x01,
                0x02,
                0x04,
                0x08,
                0x10,
                0x20,
                0x40,
                0x80};
        // Run slots for one graphics block. The array grows when a block holds more bytes than it
        // has slots.
        NeedsRun[] runs = new NeedsRun[2500];

        // bitmap file header and info header; most fields are read but not used
        byte bfType0 = data[0];
        byte bfType1 = data[1];
        byte bfSize0 = data[2];
        byte bfSize1 = data[3];
        byte bfSize2 = data[4];
        byte bfSize3 = data[5];
        byte bfReserved1Low = data[6];
        byte bfReserved1High = data[7];
        byte bfReserved2Low = data[8];
        byte bfReserved2High = data[9];
        byte bfOffBits0 = data[10];
        byte bfOffBits1 = data[11];
        byte bfOffBits2 = data[12];
        byte bfOffBits3 = data[13];
        byte biSize0 = data[14];
        byte biSize1 = data[15];
        byte biSize2 = data[16];
        byte biSize3 = data[17];
        // Byte 18 is the lowest byte of the width. biHeight keeps its sign, which marks a top-down
        // bitmap when negative.
        int biWidth = (int) (toUnsigned(data[18]) | toUnsigned(data[19]) << 8 | toUnsigned(data[20]) << 16 | toUnsigned(data[21]) << 24);
        int biHeight = (int) (toUnsigned(data[22]) | toUnsigned(data[23]) << 8 | toUnsigned(data[24]) << 16 | toUnsigned(data[25]) << 24);
        byte biPlanes0 = data[26];
        byte biPlanes1 = data[27];
        int biBitCount = (short) (toUnsigned(data[28]) | toUnsigned(data[29]) << 8);
        byte biCompression0 = data[30];
        byte biCompression1 = data[31];
        byte biCompression2 = data[32];
        byte biCompression3 = data[33];
        byte biSizeImage0 = data[34];
        byte biSizeImage1 = data[35];
        byte biSizeImage2 = data[36];
        byte biSizeImage3 = data[37];
        int biXPelsPerMeter = (int) (toUnsigned(data[38]) | toUnsigned(data[39]) << 8 | toUnsigned(data[40]) << 16 | toUnsigned(data[41]) << 24);
        int biYPelsPerMeter = (int) (toUnsigned(data[42]) | toUnsigned(data[43]) << 8 | toUnsigned(data[44]) << 16 | toUnsigned(data[45]) << 24);
        int biClrUsed = (int) (toUnsigned(data[46]) | toUnsigned(data[47]) << 8 | toUnsigned(data[48]) << 16 | toUnsigned(data[49]) << 24);
        byte biClrImportant0 = data[50];
        byte biClrImportant1 = data[51];
        byte biClrImportant2 = data[52];
        byte biClrImportant3 = data[53];
        byte palette0 = data[54];
        byte palette1 = data[55];
        byte palette2 = data[56];
        byte palette3 = data[57];
        byte palette4 = data[58];
        byte palette5 = data[59];
        byte palette6 = data[60];
        byte palette7 = data[61];

        // The value is negated as a long, so -2^31 becomes 2^31 instead of overflowing, and then
        // fails the Integer.MAX_VALUE bound below.
        long height = biHeight < 0 ? -(long) biHeight : biHeight;
        long width = toUnsigned(biWidth);
        // In the check below, a biClrUsed of 0 or 1 counts as two colors, so 0, 1 and 2 are all
        // accepted.
        long bitsPerPixel = biBitCount < 0 ? biBitCount + 256 : biBitCount;

        // only 1-bit images using at most two palette colors are converted
        if (width > 0L && width <= 134217727 && height > 0L && height <= Integer.MAX_VALUE && bitsPerPixel == 1L
                && (biClrUsed == 0 || biClrUsed == 1 ? 2 : biClrUsed) == 2) {
            long lineBits = bitsPerPixel * width;
            // Rows are stored padded to a multiple of 4 bytes. A width of 100 gives (100 + 31) /
            // 32 * 4 = 16.
            int stride = (int) ((lineBits + 31L) / 32L * 4L);
            // gData holds the header, every block and the coordinate written after each block. Its
            // size is fixed here at width * height bytes.
            int bufferLength = (int) (width * height);
            // Twice the bytes after the whole data bytes; for width 100 this is (16 - 12) * 2 = 8.
            // Only the 3 bytes after the last data byte are blanked per row.
            int bottompadding = (int) (((double) stride - (int) (lineBits / 32.0 * 4.0)) / 0.5);
            // Bytes at the end of each stored row that hold no pixels: for width 100 this is 16 -
            // 13 = 3. Rows are read backwards, so these bytes come first.
            int rowPaddingBytes = stride - (int) ((lineBits + 7L) / 8L);
            byte[] gData = new byte[bufferLength];
            for (int k = 0; k < bufferLength; k++) {
                gData[k] = 0;
            }
            // There is one entry per pixel column, padding columns included, so width 100 gives
            // 128 entries.
            int lineLength = stride * 8;
            // Each entry collects one pixel column of the current eight-row group as a byte whose
            // bit 7 is the group's first row.
            char[] lineColumns = new char[lineLength];
            for (int k = 0; k < lineLength; k++) {
                lineColumns[k] = '\0';
            }

            // pixel data is read backwards from the end of the bitmap
            int dataIndex = data.length - 1;
            // lineEnd is the entry filled by bit 0 of a row's last stored byte, which is the row's
            // rightmost column.
            int lineEnd = lineLength - 1;
            // The header ends in <RC0,0>, so the first block starts with a coordinate like every
            // later block. The second pass relies on that <RC..><G..> pattern.
            String header = path.toString() + orientation.toString() + "<RE0><DI><RC0,0>";
            int bufferPosition = 0;
            for (int k = 0; k < header.length(); k++) {
                gData[bufferPosition++] = (byte) (header.charAt(k) & 0xff);
            }

            // lastBlockEnd marks the end of the latest block's graphics bytes, before the
            // coordinate that follows that block.
            int lastBlockEnd = 0;
            // bitShift is the row's index inside the current eight-row group, from 0 to 7.
            int bitShift = 0;
            int rcX = 0;
            int rcY = 0;
            // Every eighth row and the last row flush the line, so a last group of fewer than
            // eight rows is also written.
            for (int row = 0; row < height; row++) {
                // For a bottom-up bitmap, dataIndex simply keeps falling, so row 0 is the last
                // stored row, which is the image's top row.
                if (biHeight < 0) {
                    // A top-down bitmap stores its top row first, so each row is read from its own end.
                    dataIndex = data.length - 1 - stride * (int) (height - 1 - row);
                }
                int linePosition = lineEnd;
                for (int xOffSet = 0; xOffSet < stride; xOffSet++) {
                    // Bits are inverted, so a clear source bit becomes a set output bit. The &
                    // 0xff drops the high bits that ~ sets on the int.
                    int inverted = ~data[dataIndex--];
                    int outputByte = inverted & 0xff;
                    // The first rowPaddingBytes bytes read in each row are its padding, and they
                    // are forced to zero.
                    if (xOffSet < rowPaddingBytes) {
                        bottompadding = bottompadding - 2;
                        outputByte = 0x00;
                    } else if (xOffSet == rowPaddingBytes && lineBits % 8L != 0L) {
                        // When the width is not a multiple of 8, the last data byte keeps only its
                        // high bits. Width 100 leaves 100 % 8 = 4 pixels, so the mask is 0xF0.
                        outputByte = inverted & (0xff << (8 - (int) (lineBits % 8L))) & 0xff;
                        bottompadding = 0;
                    }
                    // spread the eight bits of the byte over eight line entries
                    for (int num = 0; num <= 7; num++) {
                        // Bit num goes to entry linePosition at bit 7 - bitShift. The group's
                        // first row sets 0x80 and its eighth row sets 0x01.
                        lineColumns[linePosition] |= (outputByte & bitMasks[num]) >> num << 7 - bitShift;
                        linePosition--;
                    }
                }
                bitShift++;

                // every eight rows a graphics command is written, followed by the next start coordinate
                if (((row + 1) % 8 == 0 && row > 0) || row == height - 1) {
                    // The <G> count is always lineLength, so width 100 writes <G128> followed by
                    // 128 column bytes.
                    String graphicsCommand = "<G" + lineLength + ">";
                    for (int k = 0; k < graphicsCommand.length(); k++) {
                        gData[bufferPosition++] = (byte) (graphicsCommand.charAt(k) & 0xff);
                    }
                    for (int k = 0; k < lineLength; k++) {
                        gData[bufferPosition++] = (byte) (lineColumns[k] & 0xff);
                    }

                    // This is the next block's start. In landscape, x counts rows, so after rows
                    // 0..7 the coordinate is <RC8,0>. In portrait, y counts rows and x stays at h.
                    if (orientation == BocaOrientation.Landscape) {
                        rcX = row + 1;
                        rcY = 0;
                    } else {
                        rcY = row + 1;
                        rcX = h;
                    }
                    String coordinateCommand = "<RC" + rcX + "," + rcY + ">";
                    // The coordinate is written after the block, but bufferPosition only moves
                    // past it below, while lastBlockEnd stays before it. This lets the coordinate
                    // after the final block be cut off.
                    int coordinateEnd = bufferPosition;
                    for (int k = 0; k < coordinateCommand.length(); k++) {
                        gData[coordinateEnd++] = (byte) (coordinateCommand.charAt(k) & 0xff);
                    }

                    // The next group ORs its bits into these entries, so they must be cleared
                    // first.
                    for (int k = 0; k < lineLength; k++) {
                        lineColumns[k] = '\0';
                    }
                    bitShift = 0;
                    lastBlockEnd = bufferPosition;
                    bufferPosition = coordinateEnd;
                }
            }

            // the coordinate written after the last complete block is dropped
            for (int k = lastBlockEnd; k < bufferPosition; k++) {
                gData[k] = 0;
            }

            // memdata has a fixed length of lastBlockEnd and is returned at that length, so any
            // bytes left unwritten stay zero at its end.
            byte[] memdata = new byte[lastBlockEnd];
            for (int k = 0; k < lastBlockEnd; k++) {
                memdata[k] = 0;
            }
            // The prefix has no <RC0,0>, because every kept run writes its own coordinate.
            String prefix = path.toString() + orientation.toString() + "<RE0><DI>";
            int outPosition = 0;
            for (int k = 0; k < prefix.length(); k++) {
                memdata[outPosition++] = (byte) (prefix.charAt(k) & 0xff);
            }

            // These hold the last parsed <RC> and <G> numbers as text, and they keep their values
            // from one block to the next.
            String countText = "";
            String rcXText = "";
            int cursor = 0;
            int gFieldEnd = 0;
            int commandStart = 0;
            String rcYText = "";
            // index looks for <RC. After each block it jumps past that block's graphics bytes, so
            // pixel bytes are never read as a tag.
            for (int index = 0; index < lastBlockEnd; index++) {
                boolean found;
                // a "<RC" command: read its two coordinate values
                if (gData[index] == 60 && gData[index + 1] == 82 && gData[index + 2] == 67) {
                    // 60, 82, 67, 62 and 44 are the ASCII codes of '<', 'R', 'C', '>' and ','. The
                    // loop stops on '>' and remembers the last comma, so cursor ends on the tag's
                    // '>'.
                    int numberStart = index + 3;
                    cursor = numberStart;
                    int commaIndex = 0;
                    while (true) {
                        byte current = gData[cursor];
                        if (current == 62) {
                            break;
                        }
                        if (current == 44) {
                            commaIndex = cursor;
                        }
                        cursor++;
                    }
                    // Digits are joined as text. k == 0 starts a new string, so an earlier value
                    // is replaced as soon as one digit has been read.
                    int digitCount = commaIndex - numberStart;
                    for (int k = 0; k < digitCount; k++) {
                        String digit = Character.toString((char) gData[numberStart + k]);
                        if (k != 0) {
                            digit = rcXText + digit;
                        }
                        rcXText = digit;
                    }
                    digitCount = cursor - commaIndex - 1;
                    for (int k = 0; k < digitCount; k++) {
                        String digit = Character.toString((char) gData[commaIndex + 1 + k]);
                        if (k != 0) {
                            digit = rcYText + digit;
                        }
                        rcYText = digit;
                    }
                    commandStart = index;
                    found = true;
                } else {
                    found = false;
                }

                if (found) {
                    // cursor sits on the '>' of <RC..>, so the next two bytes should be "<G" and
                    // cursor + 3 is the first digit of the count.
                    int tagStart = cursor + 1;
                    int tagLetter = cursor + 2;
                    cursor += 3;
                    // a following "<G" command: read its byte count
                    if (gData[tagStart] == 60 && gData[tagLetter] == 71) {
                        int close;
                        for (close = cursor; gData[close] != 62; close++) {
                        }
                        // gFieldEnd is the first graphics byte after the <G..> tag.
                        gFieldEnd = close + 1;
                        int digitCount = close - tagLetter - 1;
                        for (int k = 0; k < digitCount; k++) {
                            String digit = Character.toString((char) gData[cursor + k]);
                            if (k != 0) {
                                digit = countText + digit;
                            }
                            countText = digit;
                        }
                        cursor = close;
                    }
                    int graphicsPosition = cursor + 1;
                    int byteCount = Integer.parseInt(countText);

                    // The array grows to byteCount for blocks longer than its size. Every slot is
                    // then reset, so no run from an earlier block remains.
                    if (runs.length < byteCount) {
                        runs = new NeedsRun[byteCount];
                    }
                    for (int k = 0; k < runs.length; k++) {
                        NeedsRun run = new NeedsRun();
                        runs[k] = run;
                        run.start = 0;
                        run.length = 0;
                        run.color = -1;
                    }

                    // split the graphics data into runs of zero and non-zero bytes
                    int setCount = 0;
                    int blankCount = 0;
                    int runCount = 0;
                    for (; byteCount > 0; byteCount--) {
                        // A zero byte closes any open set run and opens a blank run at its own
                        // position; a non-zero byte does the reverse. The runs therefore alternate
                        // in color and cover the block in order.
                        if (gData[graphicsPosition] == 0) {
                            if (setCount > 0) {
                                runs[runCount].length = setCount;
                                runCount++;
                                setCount = 0;
                            }
                            if (blankCount == 0) {
                                NeedsRun run = runs[runCount];
                                run.start = graphicsPosition;
                                run.color = 0;
                            }
                            blankCount++;
                        } else {
                            if (blankCount > 0) {
                                runs[runCount].length = blankCount;
                                runCount++;
                                blankCount = 0;
                            }
                            if (setCount == 0) {
                                NeedsRun run = runs[runCount];
                                run.start = graphicsPosition;
                                run.color = 1;
                            }
                            setCount++;
                        }
                        graphicsPosition++;
                    }
                    // The scan ends with one run still open. Only one of these two counts can be
                    // non-zero, and that run is closed here.
                    if (blankCount > 0) {
                        runs[runCount].length = blankCount;
                        runCount++;
                        blankCount = 0;
                    }
                    if (setCount > 0) {
                        runs[runCount].length = setCount;
                        runCount++;
                    }

                    // Reached only when a block has both kinds of run. blankCount is 0 at this
                    // point and from here counts bytes skipped in long blank runs.
                    if (runCount > 1) {
                        // pendingLength bytes from graphicsPosition wait to be written at rcX,rcY.
                        // written plus blankCount gives the offset of the next command within the
                        // block.
                        boolean flushPending = false;
                        int written = 0;
                        int pendingLength = 0;
                        for (int k = 0; k < runCount; k++) {
                            NeedsRun run = runs[k];
                            if (run.color == 1) {
                                // A new command starts at this run, at offset blankCount +
                                // written; that offset is y in landscape and h minus it in
                                // portrait. Example: 30 blank, 10 set, 25 blank, 5 set and 30
                                // blank bytes give the set runs y = 30 and y = 55 + 10 = 65.
                                if (pendingLength == 0) {
                                    graphicsPosition = run.start;
                                    if (orientation == BocaOrientation.Landscape) {
                                        if (rcX == Integer.parseInt(rcXText)) {
                                            rcY = blankCount + written;
                                        } else {
                                            rcY = blankCount;
                                            written = 0;
                                        }
                                        rcX = Integer.parseInt(rcXText);
                                        if (rcY == 0) {
                                            rcY = 0;
                                        }
                                    } else {
                                        if (rcY == Integer.parseInt(rcYText)) {
                                            rcX = h - (blankCount + written);
                                        } else {
                                            rcX = h - blankCount;
                                            written = 0;
                                        }
                                        rcY = Integer.parseInt(rcYText);
                                        if (rcX == h) {
                                            rcX = h;
                                        }
                                    }
                                    flushPending = false;
                                }
                                pendingLength += runs[k].length;
                            } else {
                                int length = run.length;
                                // short white runs stay inside the current command
                                if (length < 19) {
                                    // A short blank run with nothing pending opens a command at
                                    // its own start, with its coordinate worked out as for a set
                                    // run.
                                    if (pendingLength == 0) {
                                        graphicsPosition = run.start;
                                        if (orientation == BocaOrientation.Landscape) {
                                            if (rcX == Integer.parseInt(rcXText)) {
                                                rcY = blankCount + written;
                                            } else {
                                                rcY = blankCount;
                                                written = 0;
                                            }
                                            rcX = Integer.parseInt(rcXText);
                                            if (rcY == 0) {
                                                rcY = 0;
                                            }
                                            flushPending = false;
                                        } else {
                                            if (rcY == Integer.parseInt(rcYText)) {
                                                rcX = h - (blankCount + written);
                                            } else {
                                                rcX = h - blankCount;
                                                written = 0;
                                            }
                                            rcY = Integer.parseInt(rcYText);
                                            if (rcX == h) {
                                                rcX = h;
                                            }
                                            flushPending = false;
                                        }
                                    }
                                    // The block's last run is not added, so a short blank tail is
                                    // never written.
                                    if (k + 1 < runCount) {
                                        pendingLength += runs[k].length;
                                    }
                                } else {
                                    // a long white run ends the pending command
                                    if (pendingLength > 0) {
                                        flushPending = true;
                                    }
                                    // Skipped blank bytes move the next command's offset forward.
                                    // After the last run nothing follows, so its length is not
                                    // counted.
                                    if (k + 1 < runCount) {
                                        blankCount += length;
                                    }
                                }
                            }

                            // Writes <RCx,y><Gn> and the n pending bytes. written grows by n so
                            // that the next offset includes them.
                            if (flushPending) {
                                String runCommand = "<RC" + rcX + "," + rcY + "><G" + pendingLength + ">";
                                for (int m = 0; m < runCommand.length(); m++) {
                                    memdata[outPosition++] = (byte) (runCommand.charAt(m) & 0xff);
                                }
                                for (int m = 0; m < pendingLength; m++) {
                                    memdata[outPosition++] = gData[graphicsPosition + m];
                                }
                                written += pendingLength;
                                flushPending = false;
                                pendingLength = 0;
                            }
                        }

                        // Bytes still pending after the final run are written in the same form.
                        if (pendingLength > 0) {
                            String runCommand = "<RC" + rcX + "," + rcY + "><G" + pendingLength + ">";
                            for (int m = 0; m < runCommand.length(); m++) {
                                memdata[outPosition++] = (byte) (runCommand.charAt(m) & 0xff);
                            }
                            for (int m = 0; m < pendingLength; m++) {
                                memdata[outPosition++] = gData[graphicsPosition + m];
                            }
                        }
                    } else if (runs[runCount - 1].color == 1) {
                        // a single run of set bytes: the command is copied unchanged
                        int lastOffset = gFieldEnd - commandStart + Integer.parseInt(countText) - 1;
                        // lastOffset runs from the '<' of <RC to the last graphics byte,
                        // inclusive. A block made of one blank run writes nothing at all.
                        for (int m = 0; m <= lastOffset; m++) {
                            memdata[outPosition++] = gData[commandStart + m];
                        }
                    }
                    // continue after this block's graphics data
                    index = gFieldEnd + Integer.parseInt(countText) - 1;
                }
            }
            return memdata;
        }
        // Reached when the size, bit depth or color count check fails.
        return new byte[0];
    }
}
