final class SceneConfig {
	/**
	 * Holds one mutable static int, tileShift, which starts at 7.
	 */
	static int tileShift = 7;
}
