/**
 * A single shared two-dimensional int array, null until it is assigned.
 */
final class ColorGrid {
	static int[][] values;
}
