/**
 * Holds one mutable static int, x, which starts at zero.
 */
final class SceneOffset {
	static int x;
}
