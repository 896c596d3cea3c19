/**
 * Holds one shared static reference, typed only as Object.
 */
final class TileData {
	static Object cached;
}
