final class SceneOptions {
	/**
	 * Holds one mutable static boolean, which starts as false.
	 */
	static boolean perLevelVisibility;
}
