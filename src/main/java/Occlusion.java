/**
 * Reports a tile as hidden only when the hidden array exists and marks it at [level][x][y].
 */
final class Occlusion {
	static boolean[][][] hidden;

	static final boolean isTileHidden(int x, int y, int level, int dummy) {
		return hidden != null && hidden[level][x][y];
	}
}
