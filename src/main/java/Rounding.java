final class Rounding {
	// The largest power of two not above value.
	static final int roundDown(int value, int dummy) {
		// Zero gives 0; any negative value gives Integer.MIN_VALUE.
		return Integer.highestOneBit(value);
	}
}
