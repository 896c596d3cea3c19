final class BufferPool {
	// true when the row just handed out is new and still has to be filled
	static boolean enabled;
	private static int[][] rows;

	static final int[] acquire(int row, boolean dummy) {
		if (rows == null || rows.length <= row) {
			int[][] grown = new int[row + 1][];
			if (rows != null) System.arraycopy(rows, 0, grown, 0, rows.length);
			rows = grown;
		}
		enabled = rows[row] == null || rows[row].length != ChunkDefaults.fillValue;
		if (enabled) rows[row] = new int[ChunkDefaults.fillValue];
		return rows[row];
	}
}
