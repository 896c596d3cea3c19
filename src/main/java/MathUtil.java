final class MathUtil {
	// The smallest power of two not below value.
	static final int roundUp(int value, int dummy) {
		// Decrementing first keeps exact powers: roundUp(64) is 64 and roundUp(65) is 128; 0
		// returns 0.
		value--;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}
}
