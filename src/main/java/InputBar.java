/**
 * Holds one shared int height, which starts at 24.
 */
final class InputBar {
	static int height = 24;
}
