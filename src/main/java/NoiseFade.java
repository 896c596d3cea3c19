final class NoiseFade {
	/**
	 * Computes the smooth curve 6t^5 - 15t^4 + 10t^3; fade(0.5) gives 0.5.
	 */
	static final float fade(float t, byte dummy) {
		return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
	}
}
