/**
 * Stores one shared rectangle; mark overwrites all four edges, taking them in the order top,
 * right, left, bottom.
 */
final class RedrawRegion {
	static int left;
	static int top;
	static int right;
	static int bottom;

	// marks the rectangle to repaint
	static final void mark(int top, int right, int dummy, int left, int bottom) {
		RedrawRegion.left = left;
		RedrawRegion.top = top;
		RedrawRegion.right = right;
		RedrawRegion.bottom = bottom;
	}
}
