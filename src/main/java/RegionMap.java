/**
 * Holds a shared two-dimensional int array, null until assigned.
 */
final class RegionMap {
	static int[][] tileIds;
}
