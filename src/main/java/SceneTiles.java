final class SceneTiles {
	/**
	 * Holds one static three-dimensional TileCell array, null until assigned.
	 */
	static TileCell[][][] cells;
}
