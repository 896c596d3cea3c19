final class TextCache {
	/**
	 * Holds one static Object reference, null until assigned.
	 */
	static Object cached;
}
