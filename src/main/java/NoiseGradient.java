final class NoiseGradient {
	// one of the 8 cube-corner gradients: bit 0 flips x, bit 1 flips y, bit 2 flips z
	static final float dot(float z, int gradient, byte dummy, float x, float y) {
		// Only the low 3 bits count; gradient 5 gives -x + y - z.
		return ((gradient & 1) == 0 ? x : -x) + ((gradient & 2) == 0 ? y : -y) + ((gradient & 4) == 0 ? z : -z);
	}
}
