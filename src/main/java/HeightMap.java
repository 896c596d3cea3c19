// Ground heights of one level at the tile corners (negative is up).
final class HeightMap {
	static HeightMap[] levels;
	int[][] heights;

	HeightMap(int[][] heights) {
		this.heights = heights;
	}

	final int heightAt(int dummy, int x, int z) {
		// Indexed [x][z]; a corner outside the array throws.
		return heights[x][z];
	}
}
