final class SceneSize {
	/**
	 * Holds one mutable static int, width, which starts at zero.
	 */
	static int width;
}
