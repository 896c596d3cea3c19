/**
 * Interpolates from a at t=0 to b at t=1: t=0.25, a=0, b=8 gives 2.
 */
final class NoiseLerp {
	static final float lerp(float t, float a, byte dummy, float b) {
		return a + t * (b - a);
	}
}
