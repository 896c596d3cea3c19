final class CanvasOffsetX {
	// x of the game area inside a resizable window
	static int offset;

	static final int compute(int dummy) {
		return offset;
	}
}
