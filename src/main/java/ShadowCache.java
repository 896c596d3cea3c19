final class ShadowCache {
	/**
	 * Holds one static Object reference, null until assigned.
	 */
	static Object cached;
}
