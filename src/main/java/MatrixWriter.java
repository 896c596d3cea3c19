// fractal noise: depth octaves of PerlinNoise, each of double frequency and half amplitude, tiling the texture
final class MatrixWriter {
	boolean reversed;
	int depth;
	int origin;
	int scale;
	int bias;
	private int cells;
	private PerlinNoise noise;
	private float[] octave;

	// cells: lattice cells across the texture in the first octave (a power of two)
	final void begin(int cells) {
		this.cells = cells;
		// Seeded from origin, so begin must run after origin is set and before fill.
		noise = new PerlinNoise(origin);
	}

	final void fill(byte dummy, int[] row, int y) {
		int cols = ChunkDefaults.rowWidth, rows = MatrixSetup.rows;
		// The octave buffer is reused across rows and replaced only when a wider row needs it.
		if (octave == null || octave.length < cols) octave = new float[cols];
		// A fresh sum per row, so rows do not carry values into one another.
		float[] sum = new float[cols];
		// Stops after depth octaves or once the frequency passes 256; cells 4 with depth 8 runs 4,
		// 8, up to 256, seven octaves.
		for (int o = 0, f = cells; o < depth && f <= 256; o++, f <<= 1) {
			// Amplitude 1 / 2^o halves with each octave, while the frequency per pixel is f / cols
			// across and f / rows down.
			noise.sampleNoise(cols, 0.0F, rows, y, (byte) -87, (float) f / cols, 0, 1, octave, 1.0F / (1 << o), (float) f / rows);
			for (int x = 0; x < cols; x++) sum[x] += octave[x];
		}
		for (int x = 0; x < cols; x++) {
			// Scaled, then truncated toward zero.
			int value = (int) (sum[x] * scale);
			// reversed mirrors the noise around bias.
			row[x] = bias + (reversed ? -value : value);
		}
	}
}
