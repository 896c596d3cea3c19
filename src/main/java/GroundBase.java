// Terrain of one level: tile heights, drawn by the toolkit that made it.
abstract class GroundBase {
	int[][] tileHeights;
	int sizeX;
	int sizeZ;

	GroundBase(int sizeX, int sizeZ, int scale, int[][] tileHeights) {
		this.sizeX = sizeX;
		this.sizeZ = sizeZ;
		// The caller's array is kept, not copied, so later edits to it show through.
		this.tileHeights = tileHeights;
	}

	abstract void drawLayer(int x, int z, int radius, boolean[][] visible, boolean dummy, int layer, int flags);

	abstract void draw(int x, int z, int radius, boolean[][] visible, boolean dummy, int flags);
}
