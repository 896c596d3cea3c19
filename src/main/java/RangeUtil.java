final class RangeUtil {
	// Integer log2 + 1: the number of bits needed to hold value (0 for 0).
	static final int bitLength(int dummy, int value) {
		// bitLength(255) is 8 and bitLength(256) is 9; any negative value gives 32.
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
