/* Scanline polygon filling with edge tracking */
final class SpanBuffer {
    
    private static int clipEnd;        // End x for current span
    private static int listStart;      // List start index
    private static int listCursor;     // List cursor
    private static int clipStart;      // Start x for current span
    private static int edgeCount;      // Number of edge entries
    private static int readPos;        // Read position
    private static int currentY;       // Current Y scanline
    private static int []edgeData;     // Edge tracking data (x1, y1, x2, y2 for each edge)
    
    private static final void resetEdgeCount() {
        edgeCount = 0;
    }
    
    static final void renderSpans(Renderer3 renderer, int[] spans, int paint, int[] clipMinX, int[] clipMaxX) {
        renderRange(renderer, spans, 0, spans.length, paint, clipMinX, clipMaxX);
    }
    
    private static final void renderRange(Renderer3 renderer, int spans[], int startIdx, int length, int paint, int clipMinX[], int clipMaxX[]) {
        int clipBounds[] = new int[4];
        renderer.K(clipBounds);
        if (clipMinX != null && clipBounds[3] - clipBounds[1] != clipMinX.length) {
            throw new IllegalStateException();
        }
        resetEdgeCount();
        appendEdges(spans, startIdx, length);
        prepareScanline(clipBounds[1]);

        while(advanceScanline(clipBounds[3])) {
            int startEdge = clipStart;
            int endEdge = clipEnd;
            int y = currentY;
            if (clipMinX != null) {
                int index = y - clipBounds[1];
                
                if (startEdge < clipBounds[0] + clipMinX[index]) {
                    startEdge = clipBounds[0] + clipMinX[index];
                }
                if (endEdge > clipBounds[0] + clipMaxX[index] + clipMinX[index]) {
                    endEdge = clipBounds[0] + clipMaxX[index] + clipMinX[index];
                }
                
                if (endEdge - startEdge <= 0) {
                    continue;
                }
            }

            renderer.U(startEdge, y, endEdge - startEdge, paint, 1);
        }

    }
    
    static final void renderSpansUnclipped(Renderer3 renderer, int[] spans, int paint) {
        renderRange(renderer, spans, 0, spans.length, paint, null, null);
    }

    private static final void appendEdges(int spans[], int i, int length) {
        int newEdgeCount = edgeCount + (length << 1);
        if (edgeData == null || edgeData.length < newEdgeCount) {
            int tmpEdges[] = new int[newEdgeCount];
            for (int j = 0; j < edgeCount; j++) {
                tmpEdges[j] = edgeData[j];
            }

            edgeData = tmpEdges;
        }
        int end = i + length;
        int l = end - 2;
        // Each pair of neighbouring points becomes an edge stored with the lower y first; horizontal edges are skipped
        for(int j = i; j < end; j += 2) {
            int prevY = spans[l + 1];
            int curY = spans[j + 1];
            if (prevY < curY) {
                edgeData[edgeCount++] = spans[l];
                edgeData[edgeCount++] = prevY;
                edgeData[edgeCount++] = spans[j];
                edgeData[edgeCount++] = curY;
            } else if (curY < prevY) {
                edgeData[edgeCount++] = spans[j];
                edgeData[edgeCount++] = curY;
                edgeData[edgeCount++] = spans[l];
                edgeData[edgeCount++] = prevY;
            }
            l = j;
        }

    }

    // Quicksort of the edges by their starting y
    private static final void sortEdges(int i, int j) {
        if (j <= i + 4) {
            return;
        }
        int k = i;
        int pivotX1 = edgeData[k];
        int pivotY1 = edgeData[k + 1];
        int pivotX2 = edgeData[k + 2];
        int pivotY2 = edgeData[k + 3];

        for(int pos = i + 4; pos < j; pos += 4) {
            int y = edgeData[pos + 1];
            if (y < pivotY1) {
                edgeData[k] = edgeData[pos];
                edgeData[k + 1] = y;
                edgeData[k + 2] = edgeData[pos + 2];
                edgeData[k + 3] = edgeData[pos + 3];
                k += 4;
                edgeData[pos] = edgeData[k];
                edgeData[pos + 1] = edgeData[k + 1];
                edgeData[pos + 2] = edgeData[k + 2];
                edgeData[pos + 3] = edgeData[k + 3];
            }
        }

        edgeData[k] = pivotX1;
        edgeData[k + 1] = pivotY1;
        edgeData[k + 2] = pivotX2;
        edgeData[k + 3] = pivotY2;
        sortEdges(i, k);
        sortEdges(k + 4, j);
    }

    private static final void prepareScanline(int minY) {
        if (edgeCount <= 0) {
            readPos = 0;
            listStart = 0;
            listCursor = 0;
            currentY = 2147483646;
            return;
        }
        sortEdges(0, edgeCount);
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
            int slope = ((edgeData[j + 2] - edgeX) << 16) / (edgeData[j + 3] - edgeY);
            edgeData[j] = ((edgeX) << 16) + 0x8000 + (y - edgeY) * slope;
            edgeData[j + 2] = slope;
        }

        listCursor = 0;
        listStart = j;
        readPos = j;
        currentY = y - 1;
    }

    // Bubble sort of the active edges by their current x
    private static final void sortActiveEdges(int i, int j) {
        while (j >= i + 8) {
            boolean noSwaps = true;
            for(int pos = i + 4; pos < j; pos += 4) {
                int prevX = edgeData[pos - 4];
                int curX = edgeData[pos];
                if (prevX > curX) {
                    noSwaps = false;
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
            j -= 4;
        }

    }

    private static final boolean advanceScanline(int maxY) {
        int activeEnd = listStart;
        int pos = readPos;
        int y = currentY;
        // Step to the next scanline once all span pairs of the current one are used
        for(; pos >= activeEnd; pos = listCursor) {
            y++;
            currentY = y;
            if (y >= maxY) {
                return false;
            }
            int listCursor = SpanBuffer.listCursor;
            // Activate the edges that start on this scanline
            for(; activeEnd < edgeCount; activeEnd += 4) {
                int edgeY = edgeData[activeEnd + 1];
                if (y < edgeY) {
                    break;
                }

                int edgeX = edgeData[activeEnd];
                int slope = ((edgeData[activeEnd + 2] - edgeX) << 16) / (edgeData[activeEnd + 3] - edgeY);
                edgeData[activeEnd] = ((edgeX) << 16) + 0x8000;
                edgeData[activeEnd + 2] = slope;
            }

            // Drop the edges that end above this scanline
            for(int idx = listCursor; idx < activeEnd; idx += 4) {
                int endY = edgeData[idx + 3];
                if (y >= endY) {
                    edgeData[idx] = edgeData[listCursor];
                    edgeData[idx + 1] = edgeData[listCursor + 1];
                    edgeData[idx + 2] = edgeData[listCursor + 2];
                    edgeData[idx + 3] = edgeData[listCursor + 3];
                    listCursor += 4;
                }
            }

            if (listCursor == edgeCount) {
                edgeCount = 0;
                return false;
            }
            sortActiveEdges(listCursor, activeEnd);
            SpanBuffer.listCursor = listCursor;
            listStart = activeEnd;
            pos = listCursor;
        }
        SpanBuffer.clipStart = edgeData[pos] >> 16;
        SpanBuffer.clipEnd = edgeData[pos + 4] >> 16;
        edgeData[pos] += edgeData[pos + 2];
        edgeData[pos + 4] += edgeData[pos + 6];
        SpanBuffer.readPos = pos + 8;
        return true;
    }

    public static void releaseBuffers() {
        edgeData = null;
    }
    
}
