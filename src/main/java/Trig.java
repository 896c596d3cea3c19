// Sine and cosine of 16384 angle units per turn, scaled by 2^14.
final class Trig {
	/**
	 * The angle step below is 2π / 16384 radians; the int cast truncates toward zero.
	 */
	static final int[] SINE = new int[16384];
	static final int[] COSINE = new int[16384];
	static Object cached;

	static {
		for (int i = 0; i < 16384; i++) {
			SINE[i] = (int) (16384.0 * Math.sin(i * 3.834951969714103E-4));
			COSINE[i] = (int) (16384.0 * Math.cos(i * 3.834951969714103E-4));
		}
	}
}
