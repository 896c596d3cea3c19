// Icons at fixed world points: packedCoords[i] = plane << 28 | y << 14 | x.
final class StaticMarkerSet {
	/**
	 * Example: plane 1, y 3, x 5 packs to 0x1000c005.
	 */
	int count;
	int[] packedCoords;
	int[] markerIds;
}
