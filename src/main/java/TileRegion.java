// A scene object that covers a rectangle of tiles on one plane.
abstract class TileRegion extends SceneEntity {
	/**
	 * Bounds in tiles of the covered rectangle, all on the one plane.
	 */
	int minX;
	int maxX;
	int minY;
	int maxY;
	int plane;
}
