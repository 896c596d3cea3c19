/**
 * Holds a square ARGB pixel grid of side size and supports an optional 3x3 wrap-around box blur at
 * construction and a wrap-around scroll. Both operations write into a static scratch array shared
 * by all instances, reallocating it when its length differs, and then swap it with this instance's
 * pixels. The old pixel array therefore becomes the next scratch buffer. An array obtained from
 * getPixels before a scroll or blur can be overwritten by a later call on any instance.
 */
final class PixelBlur extends BaseDecoder {
    int width;
    private int size;
    boolean wrapEdges;
    private int[] pixels;
    private static int[] scratch;
    int height;

    // Shifts the pixels by (dx, dy), wrapping around the edges.
    final void scroll(int dx, int dy) {
        // No shift means no copy and no swap, so the current array stays in place.
        if (dx == 0 && dy == 0)
            return;
        if (scratch == null || scratch.length != this.pixels.length) {
            scratch = new int[this.pixels.length];
        }
        int length = this.pixels.length;
        int shiftX = dx;
        // Masks stand in for modulo, so size and pixel length must be powers of two; e.g. size 64
        // gives mask 63 and column 70 wraps to 6.
        int sizeMask = this.size - 1;
        // Row shift in pixel units; masked below so a negative dy wraps too, e.g. size 4, length
        // 16, dy -1 gives offset -4 and row 0 reads from (0 - 4) & 15 = 12.
        int rowOffset = this.size * dy;
        int pixelMask = length - 1;
        for (int row = 0; row < length; row += this.size) {
            int src = ((row + rowOffset) & pixelMask);
            for (int col = 0; col < this.size; col++) {
                scratch[row + col] = (this.pixels
                        [src + ((col + shiftX) & sizeMask)]);
            }
        }
        // Swapping rather than copying hands the old pixels to the shared scratch slot for reuse.
        int[] temp = this.pixels;
        this.pixels = scratch;
        scratch = temp;
    }

    /**
     * Lets the shared buffer be reclaimed; the next scroll or blur allocates a fresh one.
     */
    public static void releaseScratch() {
        scratch = null;
    }

    final int[] getPixels() {
        return this.pixels;
    }

    PixelBlur(int width, int size, int[] pixels, boolean blur) {
        this.width = width;
        this.size = size;
        this.pixels = pixels;
        if (blur) {
            // 3x3 box blur per channel, wrapping around the edges.
            int[] sumA = new int[this.size];
            // Each array holds one vertical three-row sum per column for a single channel.
            int[] sumR = new int[this.size];
            int[] sumG = new int[this.size];
            int[] sumB = new int[this.size];
            if (scratch == null || scratch.length != this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int columns = this.size;
            int rows = this.size;
            int lastColumn = columns - 1;
            int lastRow = rows - 1;
            int area = columns * rows;
            // inPos and outPos walk the source backwards a row at a time, wrapping to area when
            // they reach 0.
            int inPos = columns;
            int outPos = columns;
            // Seeds each column's sum with rows 0, size-1 and size-2: after row 0, inPos wraps to
            // area and the next two passes read the last two rows.
            for (int pass = 2; pass >= 0; pass--) {
                for (int x = lastColumn; x >= 0; x--) {
                    int pixel = this.pixels[--inPos];
                    sumA[x] += (pixel >> 24) & 0xff;
                    sumR[x] += (pixel >> 16) & 0xff;
                    sumG[x] += (pixel >> 8) & 0xff;
                    sumB[x] += pixel & 0xff;
                }
                if (inPos == 0) {
                    inPos = area;
                }
            }
            // scratch fills backwards from the last pixel, so the first row produced is size-1,
            // whose vertical window is rows size-2, size-1 and 0.
            int outIdx = area;
            for (int y = lastRow; y >= 0; y--) {
                int removeIdx = 1;
                int addIdx = 1;
                int accG = 0;
                int accB = 0;
                int accR = 0;
                int accA = 0;
                // Seeds the horizontal sum with columns 0, size-1 and size-2, the window for the
                // last column; addIdx wraps from 0 to columns.
                for (int n = 2; n >= 0; n--) {
                    addIdx--;
                    accA += sumA[addIdx];
                    accR += sumR[addIdx];
                    accG += sumG[addIdx];
                    accB += sumB[addIdx];
                    if (addIdx == 0) {
                        addIdx = columns;
                    }
                }
                for (int n = lastColumn; n >= 0; n--) {
                    addIdx--;
                    removeIdx--;
                    // Division truncates; with channels 0-255 a nine-pixel sum is at most 2295, so
                    // each average fits back into 8 bits.
                    int avgA = accA / 9;
                    int avgR = accR / 9;
                    int avgG = accG / 9;
                    int avgB = accB / 9;
                    scratch[--outIdx] = ((avgA << 24) | (avgR << 16)
                            | (avgG << 8) | avgB);
                    // Slides the window one column left; e.g. moving from column size-1 to size-2
                    // adds column size-3 and drops column 0.
                    accA += sumA[addIdx] - sumA[removeIdx];
                    accR += sumR[addIdx] - sumR[removeIdx];
                    accB += sumB[addIdx] - sumB[removeIdx];
                    accG += sumG[addIdx] - sumG[removeIdx];
                    if (addIdx == 0) {
                        addIdx = columns;
                    }
                    if (removeIdx == 0) {
                        removeIdx = columns;
                    }
                }
                // Moves every vertical sum up one row; e.g. after row size-1, row size-3 is added
                // and row 0 removed via outPos.
                for (int n = lastColumn; n >= 0; n--) {
                    int pixelIn = this.pixels[--inPos];
                    int pixelOut = this.pixels[--outPos];
                    sumA[n] += ((pixelIn >> 24) & 0xff) - ((pixelOut >> 24) & 0xff);
                    sumR[n] += ((pixelIn >> 16) & 0xff) - ((pixelOut >> 16) & 0xff);
                    sumG[n] += ((pixelIn >> 8) & 0xff) - ((pixelOut >> 8) & 0xff);
                    sumB[n] += (pixelIn & 0xff) - (pixelOut & 0xff);
                }
                if (inPos == 0) {
                    inPos = area;
                }
                if (outPos == 0) {
                    outPos = area;
                }
            }
            // The blurred result becomes the pixels and the source array becomes the shared
            // scratch buffer.
            int[] tmp = this.pixels;
            this.pixels = scratch;
            scratch = tmp;
        }
    }
}
