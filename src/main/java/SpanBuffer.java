/* Scanline polygon filling with edge tracking */
final class SpanBuffer {
    
    private static int spanEnd;        // End x for current span
    private static int activeEnd;      // End of the active edges
    /**
     * Both are int indices into edgeData: records in [activeStart, activeEnd) cross the current
     * scanline, and records from activeEnd up to edgeCount are still waiting, sorted by start y.
     */
    private static int activeStart;    // Start of the active edges
    private static int spanStart;      // Start x for current span
    /**
     * Counted in ints, four per edge, so it is always a multiple of 4.
     */
    private static int edgeCount;      // Number of edge entries
    /**
     * Index of the left edge of the next span pair on the current scanline.
     */
    private static int readPos;        // Read position
    private static int currentY;       // Current Y scanline
    /**
     * Once an edge is activated, its x1 slot holds the current x in 16.16 fixed point and its x2
     * slot its slope; y1 is no longer read.
     */
    private static int []edgeData;     // Edge tracking data (x1, y1, x2, y2 for each edge)
    
    private static final void resetEdgeCount() {
        // Keeps the array and its capacity; later appends overwrite the old records.
        edgeCount = 0;
    }
    
    static final void renderSpans(Renderer3 renderer, int[] points, int colour, int[] rowOffsets, int[] rowLengths) {
        renderRange(renderer, points, 0, points.length, colour, rowOffsets, rowLengths);
    }
    
    private static final void renderRange(Renderer3 renderer, int points[], int start, int length, int colour, int rowOffsets[], int rowLengths[]) {
        // All state is static, so one fill must finish before another starts. The clip array
        // filled by K is read as follows: index 1 is the first scanline, index 3 the limit that is
        // not drawn, and index 0 the x base for row offsets.
        int clip[] = new int[4];
        renderer.K(clip);
        // With row clipping, rowOffsets needs one entry per scanline from clip[1] up to clip[3];
        // otherwise IllegalStateException is thrown.
        if (rowOffsets != null && clip[3] - clip[1] != rowOffsets.length) {
            throw new IllegalStateException();
        }
        resetEdgeCount();
        appendEdges(points, start, length);
        prepareScanline(clip[1]);

        while(advanceScanline(clip[3])) {
            int startX = spanStart;
            int endX = spanEnd;
            int y = currentY;
            if (rowOffsets != null) {
                int index = y - clip[1];
                
                // Clamps the span to [clip[0]+offset, clip[0]+offset+length): with clip[0]=10,
                // offset 5 and length 20, a span 12..40 becomes 15..35, width 20.
                if (startX < clip[0] + rowOffsets[index]) {
                    startX = clip[0] + rowOffsets[index];
                }
                if (endX > clip[0] + rowLengths[index] + rowOffsets[index]) {
                    endX = clip[0] + rowLengths[index] + rowOffsets[index];
                }
                
                // Spans emptied by the row limits are skipped; without row clipping the span goes
                // to U unchanged, even at width zero.
                if (endX - startX <= 0) {
                    continue;
                }
            }

            renderer.U(startX, y, endX - startX, colour, 1);
        }

    }
    
    static final void renderSpansUnclipped(Renderer3 renderer, int[] points, int colour) {
        renderRange(renderer, points, 0, points.length, colour, null, null);
    }

    private static final void appendEdges(int points[], int start, int length) {
        // Each point is two ints and yields at most one four-int edge, so length ints need at most
        // 2*length slots.
        int newEdgeCount = edgeCount + (length << 1);
        if (edgeData == null || edgeData.length < newEdgeCount) {
            int tmpEdges[] = new int[newEdgeCount];
            for (int j = 0; j < edgeCount; j++) {
                tmpEdges[j] = edgeData[j];
            }

            edgeData = tmpEdges;
        }
        int end = start + length;
        // Starting prev at the last point makes the first edge close the polygon, from the last
        // point back to the first.
        int prev = end - 2;
        // Each pair of neighbouring points becomes an edge stored with the lower y first; horizontal edges are skipped
        for(int j = start; j < end; j += 2) {
            int prevY = points[prev + 1];
            int curY = points[j + 1];
            if (prevY < curY) {
                edgeData[edgeCount++] = points[prev];
                edgeData[edgeCount++] = prevY;
                edgeData[edgeCount++] = points[j];
                edgeData[edgeCount++] = curY;
            } else if (curY < prevY) {
                edgeData[edgeCount++] = points[j];
                edgeData[edgeCount++] = curY;
                edgeData[edgeCount++] = points[prev];
                edgeData[edgeCount++] = prevY;
            }
            prev = j;
        }

    }

    // Quicksort of the edges by their starting y
    private static final void sortEdges(int from, int to) {
        // Ranges of zero or one four-int record are already sorted.
        if (to <= from + 4) {
            return;
        }
        // The first record is the pivot and its slot becomes a hole; each record with smaller y is
        // moved into the hole, the hole shifts right one record, and the pivot is finally written
        // back into it. Equal y values stay right of the pivot.
        int pivotPos = from;
        int pivotX1 = edgeData[pivotPos];
        int pivotY1 = edgeData[pivotPos + 1];
        int pivotX2 = edgeData[pivotPos + 2];
        int pivotY2 = edgeData[pivotPos + 3];

        for(int pos = from + 4; pos < to; pos += 4) {
            int y = edgeData[pos + 1];
            if (y < pivotY1) {
                edgeData[pivotPos] = edgeData[pos];
                edgeData[pivotPos + 1] = y;
                edgeData[pivotPos + 2] = edgeData[pos + 2];
                edgeData[pivotPos + 3] = edgeData[pos + 3];
                pivotPos += 4;
                edgeData[pos] = edgeData[pivotPos];
                edgeData[pos + 1] = edgeData[pivotPos + 1];
                edgeData[pos + 2] = edgeData[pivotPos + 2];
                edgeData[pos + 3] = edgeData[pivotPos + 3];
            }
        }

        edgeData[pivotPos] = pivotX1;
        edgeData[pivotPos + 1] = pivotY1;
        edgeData[pivotPos + 2] = pivotX2;
        edgeData[pivotPos + 3] = pivotY2;
        sortEdges(from, pivotPos);
        sortEdges(pivotPos + 4, to);
    }

    private static final void prepareScanline(int minY) {
        // With no edges, currentY is set so the first y++ reaches Integer.MAX_VALUE, which is at
        // least any maxY; readPos equal to activeEnd forces that step, so advanceScanline returns
        // false at once.
        if (edgeCount <= 0) {
            readPos = 0;
            activeEnd = 0;
            activeStart = 0;
            currentY = 2147483646;
            return;
        }
        sortEdges(0, edgeCount);
        // After the sort, edgeData[1] is the smallest start y; scanning begins there or at minY,
        // whichever is greater.
        int y = edgeData[1];
        if (y < minY) {
            y = minY;
        }

        // Turn the edges already crossing the first scanline into 16.16 fixed point x and slope
        int j;
        for(j = 0; j < edgeCount; j += 4) {
            int edgeY = edgeData[j + 1];
            if (y < edgeY) {
                break;
            }

            int edgeX = edgeData[j];
            // dy is at least 1, since horizontal edges were dropped and y1 < y2. 0x8000 adds half
            // a pixel so >>16 rounds. For edge (0,0)-(10,5) with minY 2, slope = (10<<16)/5 =
            // 131072 and x = 0x8000 + 2*131072, so x>>16 = 4. Coordinates or differences of 32768
            // or more in magnitude overflow the shift.
            int slope = ((edgeData[j + 2] - edgeX) << 16) / (edgeData[j + 3] - edgeY);
            edgeData[j] = ((edgeX) << 16) + 0x8000 + (y - edgeY) * slope;
            edgeData[j + 2] = slope;
        }

        activeStart = 0;
        activeEnd = j;
        readPos = j;
        // One less than the first scanline, because advanceScanline increments before use.
        currentY = y - 1;
    }

    // Bubble sort of the active edges by their current x
    private static final void sortActiveEdges(int from, int to) {
        // Runs while at least two records remain. Each pass carries the largest x to the end, so
        // the range shrinks by one record, and a pass without swaps ends early.
        while (to >= from + 8) {
            boolean noSwaps = true;
            for(int pos = from + 4; pos < to; pos += 4) {
                int prevX = edgeData[pos - 4];
                int curX = edgeData[pos];
                if (prevX > curX) {
                    noSwaps = false;
                    // The x, slope and end y slots are swapped; the start y slot stays, since it
                    // is not read after activation.
                    edgeData[pos - 4] = curX;
                    edgeData[pos] = prevX;
                    int tmp = edgeData[pos - 2];
                    edgeData[pos - 2] = edgeData[pos + 2];
                    edgeData[pos + 2] = tmp;
                    tmp = edgeData[pos - 1];
                    edgeData[pos - 1] = edgeData[pos + 3];
                    edgeData[pos + 3] = tmp;
                }
            }
            if (noSwaps) {
                return;
            }
            to -= 4;
        }

    }

    private static final boolean advanceScanline(int maxY) {
        int activeEnd = SpanBuffer.activeEnd;
        int pos = readPos;
        int y = currentY;
        // Step to the next scanline once all span pairs of the current one are used
        for(; pos >= activeEnd; pos = activeStart) {
            y++;
            currentY = y;
            // maxY is exclusive.
            if (y >= maxY) {
                return false;
            }
            int activeStart = SpanBuffer.activeStart;
            // Activate the edges that start on this scanline
            for(; activeEnd < edgeCount; activeEnd += 4) {
                int edgeY = edgeData[activeEnd + 1];
                if (y < edgeY) {
                    break;
                }

                int edgeX = edgeData[activeEnd];
                int slope = ((edgeData[activeEnd + 2] - edgeX) << 16) / (edgeData[activeEnd + 3] - edgeY);
                // No (y - edgeY)*slope term is needed here: scanlines rise one at a time, so a
                // waiting edge is activated exactly on the scanline it starts.
                edgeData[activeEnd] = ((edgeX) << 16) + 0x8000;
                edgeData[activeEnd + 2] = slope;
            }

            // Drop the edges that end above this scanline
            for(int idx = activeStart; idx < activeEnd; idx += 4) {
                int endY = edgeData[idx + 3];
                if (y >= endY) {
                    // The kept record at activeStart overwrites the ended one, and the active
                    // range then starts one record later; the sort below restores x order.
                    edgeData[idx] = edgeData[activeStart];
                    edgeData[idx + 1] = edgeData[activeStart + 1];
                    edgeData[idx + 2] = edgeData[activeStart + 2];
                    edgeData[idx + 3] = edgeData[activeStart + 3];
                    activeStart += 4;
                }
            }

            // Every edge has been activated and ended, so the fill is done; clearing edgeCount
            // leaves the buffer empty for the next fill.
            if (activeStart == edgeCount) {
                edgeCount = 0;
                return false;
            }
            sortActiveEdges(activeStart, activeEnd);
            SpanBuffer.activeStart = activeStart;
            SpanBuffer.activeEnd = activeEnd;
            pos = activeStart;
        }
        // Consecutive x-sorted edges are paired, first with second and third with fourth, so the
        // fill follows the even-odd rule. Both x values then step by their slopes, ready for the
        // next scanline.
        SpanBuffer.spanStart = edgeData[pos] >> 16;
        SpanBuffer.spanEnd = edgeData[pos + 4] >> 16;
        edgeData[pos] += edgeData[pos + 2];
        edgeData[pos + 4] += edgeData[pos + 6];
        SpanBuffer.readPos = pos + 8;
        return true;
    }

    public static void releaseBuffers() {
        // The next appendEdges allocates a fresh array, since it tests for null.
        edgeData = null;
    }
    
}
