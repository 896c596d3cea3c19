/**
 * Holds one shared static int, 0 until something assigns it.
 */
final class ViewStartY {
	static int value;
}
