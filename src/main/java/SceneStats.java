final class SceneStats {
	/**
	 * Holds one mutable static int, count, which starts at zero.
	 */
	static int count;
}
