/**
 * Raises base to exponent by repeated multiplication; an exponent of 0 or below gives 1.
 */
final class IntMath {
	static final int power(int base, int dummy, int exponent) {
		int result = 1;
		for (int i = 0; i < exponent; i++) {
			result *= base;
		}
		return result;
	}
}
