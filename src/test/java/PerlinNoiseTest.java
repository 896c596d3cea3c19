import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PerlinNoiseTest {
	static float[] slice(int z) {
		float[] out = new float[16 * 16];
		new PerlinNoise(7).sampleNoise(16, 0.25F, 16, z, (byte) -87, 0.25F, 0, 16, out, 1.0F, 0.25F);
		return out;
	}

	@Test
	void sliceTilesWithItsPeriod() {
		float[] first = slice(3);
		assertArrayEquals(first, slice(3 + 16));
		assertFalse(java.util.Arrays.equals(first, slice(4)));
	}
}
