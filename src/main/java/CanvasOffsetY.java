final class CanvasOffsetY {
	// y of the game area inside a resizable window
	static int offset;

	static final int compute(byte dummy) {
		return offset;
	}
}
