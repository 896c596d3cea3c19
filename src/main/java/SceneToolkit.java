final class SceneToolkit {
	/**
	 * Holds one static Renderer3 reference, null until assigned.
	 */
	static Renderer3 current;
}
