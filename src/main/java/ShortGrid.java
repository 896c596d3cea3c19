final class ShortGrid {
	/**
	 * Holds one static two-dimensional short array, null until assigned.
	 */
	static short[][] values;
}
