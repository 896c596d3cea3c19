/**
 * Holds a shared static grid of booleans in the field visible.
 */
final class ViewArea {
	static boolean[][] visible;
}
