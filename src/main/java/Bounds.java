// An axis-aligned box in scene units.
final class Bounds {
	int minX;
	int maxX;
	int minY;
	int maxY;
	int minZ;
	int maxZ;

	/**
	 * Both ends are inclusive. The arguments come in the order y, x, then z.
	 */
	final boolean contains(int y, int x, int dummy, int z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}
}
