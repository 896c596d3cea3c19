// A map area: where the world's rectangles lie on the map.
final class Listener {
	int id;
	int terrainGroup;
	int backgroundColour;
	boolean enabled;
	// 7 ints per rectangle: plane, world minX, minY, maxX, maxY (inclusive), map x, y of the world minimum
	int[] sections;
	// the map squares (64 x 64 tiles) that hold the rectangles, in map tiles
	int originX;
	int originY;
	int sizeX;
	int sizeY;

	/**
	 * Ignores the plane: a point inside any rectangle on any plane counts.
	 */
	final boolean contains(int x, int y, int dummy) {
		for (int i = 0; i < sections.length; i += 7)
			if (x >= sections[i + 1] && y >= sections[i + 2] && x <= sections[i + 3] && y <= sections[i + 4])
				return true;
		return false;
	}

	// out: plane and the map x, y of a world point, if the area shows it
	final boolean translate(int dummy, int[] out, int plane, int x, int y) {
		// The first rectangle that matches wins, and out is left untouched when none does.
		for (int i = 0; i < sections.length; i += 7)
			if (plane == sections[i] && x >= sections[i + 1] && y >= sections[i + 2] && x <= sections[i + 3] && y <= sections[i + 4]) {
				out[0] = plane;
				// The offset from the rectangle's world minimum is added to its map minimum; world
				// x 3210 in a rectangle from 3200 placed at map x 100 gives 110.
				out[1] = x - sections[i + 1] + sections[i + 5];
				out[2] = y - sections[i + 2] + sections[i + 6];
				return true;
			}
		return false;
	}
}
