/**
 * Bitwise AND of the two arguments: pick(6, 3) gives 2.
 */
final class GradientHash {
	static final int pick(int a, int b) {
		return a & b;
	}
}
