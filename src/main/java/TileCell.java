// One tile of one level of the scene and what stands on it.
final class TileCell {
	/**
	 * Only renderLevel is set by the constructor; every other field starts null.
	 */
	int renderLevel;
	TileCell bridge;
	SceneEntity wall;
	SceneEntity decoration;
	SceneEntity groundObject;
	TileLink objects;

	TileCell(int level) {
		renderLevel = level;
	}
}
