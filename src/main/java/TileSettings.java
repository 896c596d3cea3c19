/**
 * Holds a shared static table of int rows, null until assigned.
 */
final class TileSettings {
	static int[][] values;
}
