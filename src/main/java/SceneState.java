final class SceneState {
	/**
	 * Holds one mutable static boolean, loaded, which starts as false.
	 */
	static boolean loaded;
}
