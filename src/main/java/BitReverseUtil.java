final class BitReverseUtil {
	// The low `bits` bits of value in reverse order.
	static final int reverse(int dummy, int bits, int value) {
		// Java masks shift counts to five bits, so >>> 32 would shift nothing; that is why bits 0
		// is handled on its own. Bits 3 with value 6 gives 3.
		return bits == 0 ? 0 : Integer.reverse(value) >>> 32 - bits;
	}
}
