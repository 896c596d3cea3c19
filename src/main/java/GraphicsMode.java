/**
 * Holds one shared boolean, accelerated, which starts as false.
 */
final class GraphicsMode {
	static boolean accelerated;
}
