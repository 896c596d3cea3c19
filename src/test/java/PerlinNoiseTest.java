/*
 * Checks noise and texture builders by the shape of their output. A noise slice repeats when z
 * moves by its period of 16. A built matrix keeps its pattern when width or height doubles. A
 * chunk reader scales a constant byte row into the range up to 4096.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PerlinNoiseTest {
	static float[] slice(int z) {
		float[] out = new float[16 * 16];
		// Fills a 16 by 16 slice at depth z from a generator seeded with 7. The other arguments
		// stay fixed, so only z differs between calls.
		new PerlinNoise(7).sampleNoise(16, 0.25F, 16, z, (byte) -87, 0.25F, 0, 16, out, 1.0F, 0.25F);
		return out;
	}

	@Test
	void sliceTilesWithItsPeriod() {
		float[] first = slice(3);
		assertArrayEquals(first, slice(3 + 16));
		assertFalse(java.util.Arrays.equals(first, slice(4)));
	}

	// the same texture at twice the width or height samples the same noise at every other pixel; reversed mirrors it around the bias
	@Test
	void matrixKeepsItsPatternAtEverySize() {
		int[][] small = MatrixBuilder.buildMatrix(5, 1.0F, -26174, 100, 0, false, 8, 3, 4);
		int[][] wide = MatrixBuilder.buildMatrix(5, 1.0F, -26174, 100, 0, false, 16, 3, 4);
		int[][] tall = MatrixBuilder.buildMatrix(5, 1.0F, -26174, 100, 0, false, 8, 3, 8);
		int[][] reversed = MatrixBuilder.buildMatrix(5, 1.0F, -26174, 100, 0, true, 8, 3, 4);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 8; x++) {
				assertEquals(small[y][x], wide[y][2 * x]);
				assertEquals(small[y][x], tall[2 * y][x]);
				assertEquals(200 - small[y][x], reversed[y][x]);
			}
		// Neighbouring cells must differ, so a constant matrix cannot pass the comparisons above.
		assertNotEquals(small[1][1], small[1][2]);
	}

	@Test
	void constantRowIsScaledTo4096() {
		ChunkDefaults.rowWidth = 3;
		ChunkReader half = new ChunkReader(), full = new ChunkReader();
		half.readFrame(0, new BitReader(new byte[] {(byte) 51}), 1);
		full.readFrame(0, new BitReader(new byte[] {(byte) 255}), 1);
		int[] halfRow = half.allocateBuffer((byte) -3, 2);
		// 255 maps to 4096. 51 is a fifth of 255 and maps to 819, which is 4096 / 5 rounded down.
		// Each row holds ChunkDefaults.rowWidth entries.
		assertArrayEquals(new int[] {4096, 4096, 4096}, full.allocateBuffer((byte) -3, 2));
		assertArrayEquals(new int[] {819, 819, 819}, halfRow);
	}
}
