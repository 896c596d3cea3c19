final class BufferPool {
	// true when the row just handed out is new and still has to be filled
	static boolean rowIsNew;

	// a fresh row each time: a row shared between generators would hand one generator's values to another
	static final int[] acquire(int row, boolean dummy) {
		rowIsNew = true;
		return new int[ChunkDefaults.rowWidth];
	}
}
