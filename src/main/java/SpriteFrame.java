/**
 * Holds one palette-indexed image frame placed inside a larger canvas, with offsets and padding
 * that position it and an optional per-pixel alpha plane. The static loaders fetch bytes from a
 * ByteBufferHolder and pass them to decodeFrames, which reads a trailer, a palette shared by every
 * frame of that decode, and then each frame's pixel planes. The instance methods then reshape a
 * frame in place: resize and expandBy grow the stored pixels toward the canvas, mirrorLeftRight,
 * flipUpsideDown and rotate90 move pixels and swap margins to match, addOutline and addDropShadow
 * paint a colour around opaque pixels, and toArgbPixels renders the full canvas. The pixel tests
 * treat palette value 0 as transparent.
 */
final class SpriteFrame {

    /**
     * Size of the stored pixel area; pixels and alpha hold width * height bytes in row-major
     * order.
     */
    int width;
    /**
     * Rows of empty canvas below the stored area; with offsetY and height it adds up to getHeight.
     */
    int padBottom;
    /**
     * Columns of empty canvas right of the stored area; with offsetX and width it adds up to
     * getWidth.
     */
    int padRight;
    int offsetX;
    /**
     * Per-pixel alpha laid out like pixels, or null when no alpha plane is kept; every method that
     * moves pixels moves these bytes the same way.
     */
    byte[] alpha;
    /**
     * Palette indices, read as unsigned through & 0xff, so up to 256 entries are addressable.
     */
    byte[] pixels;
    int offsetY;
    /**
     * Colours indexed by pixels; decodeFrames leaves entry 0 as 0, the transparent value. Shared
     * by all frames of one decode until a palette-growing method gives one frame its own copy.
     */
    int[] palette;
    int height;

    /**
     * Grows the stored area to the whole canvas so offsets and padding become zero; old pixels
     * move to their canvas position and the new border holds index 0 with alpha 0. Example: a 4x3
     * frame with offsetX 2 and offsetY 1 on a 10x8 canvas becomes 10x8 with its first pixel at 1 *
     * 10 + 2 = 12. Nothing happens when the frame already fills the canvas.
     */
    final void resize() {
        int newWidth = getWidth();
        int newHeight = getHeight();
        if (width != newWidth || height != newHeight) {
            byte[] newPixels = new byte[newWidth * newHeight];
            if (alpha != null) {
                byte[] newAlpha = new byte[newWidth * newHeight];
                for (int row = 0; row < height; row++) {
                    int srcIdx = row * width;
                    int dstIdx = (row + offsetY) * newWidth + offsetX;
                    for (int col = 0; col < width; col++) {
                        newPixels[dstIdx] = pixels[srcIdx];
                        newAlpha[dstIdx++] = alpha[srcIdx++];
                    }
                }
                alpha = newAlpha;
            } else {
                for (int row = 0; row < height; row++) {
                    int srcIdx = row * width;
                    int dstIdx = (row + offsetY) * newWidth + offsetX;
                    for (int col = 0; col < width; col++) {
                        newPixels[dstIdx++] = pixels[srcIdx++];
                    }
                }
            }
            // Margins are cleared only after the copy, which still needs the old offsets.
            padBottom = 0;
            offsetY = 0;
            padRight = 0;
            offsetX = 0;
            width = newWidth;
            height = newHeight;
            pixels = newPixels;
        }
    }

    /**
     * Fetches the sprite's bytes through getEntry and returns only the first decoded frame, or
     * null when the holder has no data.
     */
    final static SpriteFrame loadFrame(ByteBufferHolder holder, int sprite) {
        byte[] data = holder.getEntry(sprite, -2);
        if (data == null) return null;
        return decodeFrames(data)[0];
    }

    /**
     * Paints a one-pixel shadow below and right of opaque pixels in the given colour, first
     * finding or adding that colour in the palette.
     */
    final void addDropShadow(int color) {
        int colourIndex = -1;
        // Below 255 entries the palette can still grow: an exact match is reused, otherwise the
        // colour is appended at index palette.length, which stays addressable as an unsigned byte.
        if (palette.length < 255) {
            for (int k = 0; k < palette.length; k++) {
                if (palette[k] == color) {
                    colourIndex = k;
                    break;
                }
            }
            if (colourIndex == -1) {
                colourIndex = palette.length;
                // Replacing the array gives only this frame the new entry; other frames that
                // shared the old palette keep it unchanged.
                int[] newPal = new int[palette.length + 1];
                ArrayCopier.copyInts(palette, 0, newPal, 0, palette.length);
                palette = newPal;
                newPal[colourIndex] = color;
            }
        } else {
            // Palette is full: pick the entry closest to the requested color.
            int minDiff = Integer.MAX_VALUE;
            int shadowRed = (color >> 16) & 0xff;
            int shadowGreen = (color >> 8) & 0xff;
            int shadowBlue = color & 0xff;
            // Index 0 is skipped as the transparent entry. Distance is the sum of absolute channel
            // differences: 0x102030 against 0x152025 scores 5 + 0 + 5 = 10; on ties the lower
            // index wins because the test is strict.
            for (int k = 1; k < palette.length; k++) {
                int palColor = palette[k];
                int redDiff = ((palColor >> 16) & 0xff) - shadowRed;
                if (redDiff < 0) redDiff = -redDiff;
                int greenDiff = ((palColor >> 8) & 0xff) - shadowGreen;
                if (greenDiff < 0) greenDiff = -greenDiff;
                int blueDiff = (palColor & 0xff) - shadowBlue;
                if (blueDiff < 0) blueDiff = -blueDiff;
                int totalDiff = redDiff + greenDiff + blueDiff;
                if (totalDiff < minDiff) {
                    minDiff = totalDiff;
                    colourIndex = k;
                }
            }
        }
        // Row 0 and column 0 are skipped, because each test reads the pixel one row up and one
        // column left. A transparent pixel takes the shadow colour when that diagonal neighbour
        // is opaque.
        for (int y = height - 1; y > 0; y--) {
            int offset = y * width;
            // Walking from the bottom-right means the neighbour at x - 1, y - 1 has not been
            // visited yet, so a freshly painted shadow pixel is never read back and the shadow
            // stays one pixel wide instead of smearing diagonally.
            for (int x = width - 1; x > 0; x--) {
                // Only palette values are tested; the alpha plane is not consulted.
                if (palette[pixels[x + offset] & 0xff] == 0 && palette[pixels[x + offset - 1 - width] & 0xff] != 0) {
                    pixels[x + offset] = (byte) colourIndex;
                }
            }
        }
    }

    /**
     * Surrounds opaque areas with a one-pixel border in the given colour, using the same palette
     * lookup as addDropShadow.
     */
    final void addOutline(int color) {
        int colourIndex = -1;
        if (palette.length < 255) {
            for (int k = 0; k < palette.length; k++) {
                if (palette[k] == color) {
                    colourIndex = k;
                    break;
                }
            }
            if (colourIndex == -1) {
                colourIndex = palette.length;
                int[] newPal = new int[palette.length + 1];
                ArrayCopier.copyInts(palette, 0, newPal, 0, palette.length);
                palette = newPal;
                newPal[colourIndex] = color;
            }
        } else {
            int minDiff = Integer.MAX_VALUE;
            int outlineRed = (color >> 16) & 0xff;
            int outlineGreen = (color >> 8) & 0xff;
            int outlineBlue = color & 0xff;
            for (int k = 1; k < palette.length; k++) {
                int palColor = palette[k];
                int redDiff = ((palColor >> 16) & 0xff) - outlineRed;
                if (redDiff < 0) redDiff = -redDiff;
                int greenDiff = ((palColor >> 8) & 0xff) - outlineGreen;
                if (greenDiff < 0) greenDiff = -greenDiff;
                int blueDiff = (palColor & 0xff) - outlineBlue;
                if (blueDiff < 0) blueDiff = -blueDiff;
                int totalDiff = redDiff + greenDiff + blueDiff;
                if (totalDiff < minDiff) {
                    minDiff = totalDiff;
                    colourIndex = k;
                }
            }
        }
        int index = 0;
        // Results go to a fresh array while tests read the old one, so new outline pixels never
        // count as opaque for their neighbours and the border stays one pixel thick.
        byte[] newPixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int value = pixels[index] & 0xff;
                if (palette[value] == 0) {
                    // A transparent pixel becomes outline when any of its four edge neighbours is
                    // opaque; diagonals do not count, so a lone opaque pixel gets a plus-shaped
                    // border of four pixels. The bounds checks keep reads from wrapping into the
                    // next row or leaving the array.
                    if (x > 0 && palette[pixels[index - 1] & 0xff] != 0) {
                        value = colourIndex;
                    } else if (y > 0 && palette[pixels[index - width] & 0xff] != 0) {
                        value = colourIndex;
                    } else if (x < width - 1 && palette[pixels[index + 1] & 0xff] != 0) {
                        value = colourIndex;
                    } else if (y < height - 1 && palette[pixels[index + width] & 0xff] != 0) {
                        value = colourIndex;
                    }
                }
                newPixels[index++] = (byte) value;
            }
        }
        pixels = newPixels;
    }

    /**
     * Full canvas width: stored width plus the left and right margins, e.g. 10 + 3 + 2 = 15.
     */
    final int getWidth() {
        return width + offsetX + padRight;
    }

    /**
     * The holder receives file before group; returns only the first decoded frame, or null when no
     * data is found.
     */
    final static SpriteFrame loadFrame(ByteBufferHolder holder, int group, int file) {
        byte[] data = holder.getFile(file, group, -23812);
        if (data == null) return null;
        return decodeFrames(data)[0];
    }

    /**
     * Reverses each row in place, which mirrors the image left to right.
     * The left offset and right padding swap to match.
     */
    final void mirrorLeftRight() {
        byte[] pixels = this.pixels;
        int start;
        int end;
        byte swappedPixel;
        if (alpha == null) {
            for (int row = height - 1; row >= 0; row--) {
                start = row * width;
                end = (row + 1) * width;
                // The update clause runs after end has been decremented, so it stores the saved
                // left pixel in the right slot; for width 4 the pairs 0,3 and 1,2 swap and the
                // loop stops when start meets end. In an odd row the middle pixel is swapped with
                // itself.
                for (; start < end; pixels[end] = swappedPixel) {
                    swappedPixel = pixels[start];
                    pixels[start++] = pixels[--end];
                }
            }
        } else {
            byte[] alphaPixels = this.alpha;
            for (int row = height - 1; row >= 0; row--) {
                start = row * width;
                end = (row + 1) * width;
                for (; start < end; pixels[end] = swappedPixel) {
                    swappedPixel = pixels[start];
                    pixels[start] = pixels[--end];
                    byte swappedAlpha = alphaPixels[start];
                    alphaPixels[start++] = alphaPixels[end];
                    alphaPixels[end] = swappedAlpha;
                }
            }
        }
        int temp = offsetX;
        offsetX = padRight;
        padRight = temp;
    }

    /**
     * Grows the pixel area by up to amount pixels on each side, taking the space from the existing
     * offset or padding. The canvas size stays the same. Example: offsetX 2 and amount 5 give left
     * 2.
     */
    final void expandBy(int amount) {
        int newWidth = getWidth();
        int newHeight = getHeight();
        // Skipped when the stored area already fills the canvas, whatever the amount.
        if (width != newWidth || height != newHeight) {
            int left = amount;
            if (left > offsetX) left = offsetX;
            int right = amount;
            // The right side may use only the padRight columns: with canvas width 20, offsetX 2,
            // width 10 and amount 10, right becomes 20 - 2 - 10 = 8.
            if (right + offsetX + width > newWidth) right = newWidth - offsetX - width;
            int top = amount;
            if (top > offsetY) top = offsetY;
            int bottom = amount;
            if (bottom + offsetY + height > newHeight) bottom = newHeight - offsetY - height;
            int adjustedWidth = width + left + right;
            int adjustedHeight = height + top + bottom;
            byte[] newPixels = new byte[adjustedWidth * adjustedHeight];
            if (alpha == null) {
                for (int row = 0; row < height; row++) {
                    int srcIdx = row * width;
                    int dstIdx = (row + top) * adjustedWidth + left;
                    for (int col = 0; col < width; col++) {
                        newPixels[dstIdx++] = pixels[srcIdx++];
                    }
                }
            } else {
                byte[] newAlpha = new byte[adjustedWidth * adjustedHeight];
                for (int row = 0; row < height; row++) {
                    int srcIdx = row * width;
                    int dstIdx = (row + top) * adjustedWidth + left;
                    for (int col = 0; col < width; col++) {
                        newAlpha[dstIdx] = alpha[srcIdx];
                        newPixels[dstIdx++] = pixels[srcIdx++];
                    }
                }
                alpha = newAlpha;
            }
            // Margins shrink by exactly what was taken, so getWidth and getHeight keep their
            // values.
            offsetX -= left;
            offsetY -= top;
            padRight -= right;
            padBottom -= bottom;
            width = adjustedWidth;
            height = adjustedHeight;
            pixels = newPixels;
        }
    }

    /**
     * Same lookup as the group and file loadFrame, but returns every decoded frame.
     */
    final static SpriteFrame[] loadFrames(ByteBufferHolder holder, int group, int file) {
        byte[] data = holder.getFile(file, group, -23812);
        if (data == null) return null;
        return decodeFrames(data);
    }

    /**
     * Full canvas height, the vertical counterpart of getWidth.
     */
    final int getHeight() {
        return height + offsetY + padBottom;
    }

    /**
     * Parses pixel planes from the start, then the palette, then a header of canvas size, colour
     * count and per-frame tables, then the frame count in the last two bytes. Reading begins at
     * the end because the header and palette positions depend on the frame count.
     */
    private final static SpriteFrame[] decodeFrames(byte[] data) {
        BitReader reader = new BitReader(data);
        // The frame count sits in the last two bytes; the frame table and palette precede it.
        reader.position = data.length - 2;
        int frameCount = reader.readSignedShort(-9274);
        SpriteFrame[] frames = new SpriteFrame[frameCount];
        for (int i = 0; i < frameCount; i++) {
            frames[i] = new SpriteFrame();
        }
        // The header spans 7 + 8 * frameCount bytes: two canvas-size shorts, one colour-count
        // byte, four shorts per frame and the trailing count. With 3 frames it starts 31 bytes
        // before the end.
        reader.position = data.length - 7 - frameCount * 8;
        int maxWidth = reader.readSignedShort(-9274);
        int maxHeight = reader.readSignedShort(-9274);
        // The byte stores the count minus one, giving 1 to 256 colours; index 0 is never stored.
        int colorCount = (reader.readUnsignedByte(-91) & 0xff) + 1;
        for (int i = 0; i < frameCount; i++) {
            // The tables hold one field for all frames at a time, not one record per frame.
            frames[i].offsetX = reader.readSignedShort(-9274);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].offsetY = reader.readSignedShort(-9274);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].width = reader.readSignedShort(-9274);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].height = reader.readSignedShort(-9274);
        }
        for (int i = 0; i < frameCount; i++) {
            SpriteFrame frame = frames[i];
            // Padding is derived so every frame spans the same canvas: maxWidth 20, offsetX 3 and
            // width 12 give padRight 5.
            frame.padRight = maxWidth - frame.width - frame.offsetX;
            frame.padBottom = maxHeight - frame.height - frame.offsetY;
        }
        // The palette sits just before the header, three bytes per stored colour.
        reader.position = data.length - 7 - frameCount * 8 - (colorCount - 1) * 3;
        int[] palette = new int[colorCount];
        for (int i = 1; i < colorCount; i++) {
            palette[i] = reader.readUnsigned24(true);
            // Zero marks transparency, so pure black is stored as 1.
            if (palette[i] == 0) {
                palette[i] = 1;
            }
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].palette = palette;
        }
        reader.position = 0;
        for (int i = 0; i < frameCount; i++) {
            SpriteFrame frame = frames[i];
            int frameSize = frame.width * frame.height;
            frame.pixels = new byte[frameSize];
            // Bit 1 of the format byte adds an alpha plane after the colour plane; bit 0 stores
            // planes column by column, which the x-outer loops map back to row-major indices.
            int format = reader.readUnsignedByte(-65);
            if ((format & 2) == 0) {
                if ((format & 1) == 0) {
                    for (int pixel = 0; pixel < frameSize; pixel++) {
                        frame.pixels[pixel] = reader.readByte((byte) -72);
                    }
                } else {
                    for (int x = 0; x < frame.width; x++) {
                        for (int y = 0; y < frame.height; y++) {
                            frame.pixels[x + y * frame.width] = reader.readByte((byte) -86);
                        }
                    }
                }
            } else {
                boolean hasAlpha = false;
                frame.alpha = new byte[frameSize];
                if ((format & 1) == 0) {
                    for (int pixel = 0; pixel < frameSize; pixel++) {
                        frame.pixels[pixel] = reader.readByte((byte) -116);
                    }
                    for (int alphaPixel = 0; alphaPixel < frameSize; alphaPixel++) {
                        // A byte of -1 is alpha 255; hasAlpha records whether any pixel is less
                        // than fully opaque.
                        hasAlpha |= (frame.alpha[alphaPixel] = reader.readByte((byte) -124)) != -1;
                    }
                } else {
                    for (int x = 0; x < frame.width; x++) {
                        for (int y = 0; y < frame.height; y++) {
                            frame.pixels[x + y * frame.width] = reader.readByte((byte) -70);
                        }
                    }
                    for (int x = 0; x < frame.width; x++) {
                        for (int y = 0; y < frame.height; y++) {
                            hasAlpha |= (frame.alpha[x + y * frame.width] = reader.readByte((byte) -128)) != -1;
                        }
                    }
                }
                // An all-opaque alpha plane is dropped, so later methods take their no-alpha path
                // and toArgbPixels treats palette value 0 as transparent.
                if (!hasAlpha) {
                    frame.alpha = null;
                }
            }
        }
        return frames;
    }

    /**
     * Turns the frame a quarter turn clockwise: each source column, read bottom to top, becomes a
     * row of the result, so the top-left pixel ends at the top-right and a 2x3 frame becomes 3x2.
     */
    final void rotate90() {
        byte[] newPixels = new byte[width * height];
        int index = 0;
        if (alpha == null) {
            for (int x = 0; x < width; x++) {
                for (int y = height - 1; y >= 0; y--) {
                    newPixels[index++] = pixels[x + y * width];
                }
            }
            pixels = newPixels;
        } else {
            byte[] newAlpha = new byte[width * height];
            for (int x = 0; x < width; x++) {
                for (int y = height - 1; y >= 0; y--) {
                    newPixels[index] = pixels[x + y * width];
                    newAlpha[index++] = alpha[x + y * width];
                }
            }
            pixels = newPixels;
            alpha = newAlpha;
        }
        // Margins turn with the image: left becomes top, bottom becomes left, right becomes bottom
        // and top becomes right; then width and height swap.
        int temp = offsetY;
        offsetY = offsetX;
        offsetX = padBottom;
        padBottom = padRight;
        padRight = temp;
        temp = height;
        height = width;
        width = temp;
    }

    /**
     * Swaps row r with row height - 1 - r across the top half, so the middle row of an odd height
     * stays put; alpha gets the same swaps and the top and bottom margins trade places.
     */
    final void flipUpsideDown() {
        byte[] pixels = this.pixels;
        int topPos;
        int bottomPos;
        byte swappedPixel;
        if (alpha == null) {
            for (int row = (height >> 1) - 1; row >= 0; row--) {
                topPos = row * width;
                bottomPos = (height - row - 1) * width;
                // The counter only counts width steps; both positions advance together along their
                // rows.
                for (int i = -width; i < 0; i++) {
                    swappedPixel = pixels[topPos];
                    pixels[topPos++] = pixels[bottomPos];
                    pixels[bottomPos++] = swappedPixel;
                }
            }
        } else {
            byte[] alphaPixels = this.alpha;
            for (int row = (height >> 1) - 1; row >= 0; row--) {
                topPos = row * width;
                bottomPos = (height - row - 1) * width;
                for (int i = -width; i < 0; i++) {
                    swappedPixel = pixels[topPos];
                    pixels[topPos] = pixels[bottomPos];
                    pixels[bottomPos] = swappedPixel;
                    byte swappedAlpha = alphaPixels[topPos];
                    alphaPixels[topPos++] = alphaPixels[bottomPos];
                    alphaPixels[bottomPos++] = swappedAlpha;
                }
            }
        }
        int temp = offsetY;
        offsetY = padBottom;
        padBottom = temp;
    }

    /**
     * Renders the frame into a canvas-sized ARGB array; cells outside the stored area stay 0,
     * which is fully transparent.
     */
    final int[] toArgbPixels() {
        int lineWidth = getWidth();
        int[] argbPixels = new int[lineWidth * getHeight()];
        int index;
        int offset;
        int color;
        if (alpha != null) {
            for (int y = 0; y < height; y++) {
                index = y * width;
                offset = offsetX + (y + offsetY) * lineWidth;
                for (int x = 0; x < width; x++) {
                    // Shifting the alpha byte left by 24 drops its sign extension, leaving it as
                    // the top byte over the 24-bit palette colour.
                    argbPixels[offset++] = (alpha[index] << 24) | palette[pixels[index++] & 0xff];
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                index = y * width;
                offset = offsetX + (y + offsetY) * lineWidth;
                for (int x = 0; x < width; x++) {
                    color = palette[pixels[index++] & 0xff];
                    // Without alpha, palette value 0 gives a fully transparent pixel and any other
                    // colour is made fully opaque.
                    if (color != 0) {
                        argbPixels[offset++] = 0xff000000 | color;
                    } else {
                        argbPixels[offset++] = 0;
                    }
                }
            }
        }
        return argbPixels;
    }

    /**
     * Entry-based counterpart of the group and file loadFrames, returning all frames or null.
     */
    final static SpriteFrame[] loadFrames(ByteBufferHolder holder, int sprite) {
        byte[] data = holder.getEntry(sprite, -2);
        if (data == null) return null;
        return decodeFrames(data);
    }

    public SpriteFrame() {}
}
