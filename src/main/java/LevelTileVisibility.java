/**
 * Holds a shared three-dimensional boolean array, null until assigned.
 */
final class LevelTileVisibility {
	static boolean[][][] levels;
}
