/**
 * Builds masks where lowBits[i] keeps the i lowest bits, so lowBits[3] = 7.
 */
final class Masks {
	static int[] lowBits = new int[32];

	static {
		for (int i = 0; i < 32; i++)
			lowBits[i] = (1 << i) - 1;
	}
}
