final class MatrixSetup {
	static int rows;

	// sets the size of the texture being generated
	static final void prepare(boolean dummy, int cols, int rows) {
		// The width goes into ChunkDefaults.rowWidth, which MatrixWriter.fill reads as its column
		// count.
		ChunkDefaults.rowWidth = cols;
		MatrixSetup.rows = rows;
	}
}
