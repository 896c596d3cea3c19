/**
 * Holds a shared static grid of booleans in the field current.
 */
final class TileVisibility {
	static boolean[][] current;
}
