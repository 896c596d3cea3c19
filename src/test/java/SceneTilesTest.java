/*
 * Checks two tile-grid helpers. One removes a multi-tile object from every cell that links it
 * while leaving other objects in place. The other finds a tile id only within a given rectangle.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SceneTilesTest {
	static final class Block extends TileRegion {
		Block(int minX, int maxX, int minY, int maxY) {
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
		}

		boolean drawsLate(int dummy) {
			return false;
		}

		Bounds bounds(Renderer3 toolkit, byte dummy) {
			return null;
		}

		void draw(Renderer3 toolkit, boolean depthTest, boolean multi) {
		}
	}

	/**
	 * Pushes the object onto the front of the cell's linked list, so the last one placed is the
	 * head.
	 */
	private static void place(TileCell cell, SceneEntity object) {
		TileLink link = new TileLink();
		link.owner = object;
		link.next = cell.objects;
		cell.objects = link;
	}

	@Test
	void removeFromTilesLeavesNoTileHoldingTheObject() {
		SceneTiles.cells = new TileCell[1][4][4];
		Block big = new Block(1, 2, 1, 3);
		Block other = new Block(2, 2, 2, 2);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++) {
				TileCell cell = SceneTiles.cells[0][x][y] = new TileCell(0);
				// big covers x 1 to 2 and y 1 to 3 and is linked into those six cells. other is
				// placed last at 2,2, so it heads that cell's list above big.
				if (x >= 1 && x <= 2 && y >= 1)
					place(cell, big);
			}
		place(SceneTiles.cells[0][2][2], other);

		SceneObjectBase.removeFromTiles(big, false);

		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				for (TileLink link = SceneTiles.cells[0][x][y].objects; link != null; link = link.next)
					assertNotSame(big, link.owner);
		assertSame(other, SceneTiles.cells[0][2][2].objects.owner);
	}

	@Test
	void isBlockedFindsTheIdOnlyInsideItsRectangle() {
		RegionMap.tileIds = new int[6][6];
		TileSettings.values = new int[6][6];
		RegionMap.tileIds[3][4] = 77;
		RegionMap.tileIds[1][1] = 77;
		TileSettings.values[1][1] = 2;
		// Id 77 sits at 3,4 and at 1,1, and 1,1 also has a tile setting of 2. The expected results
		// are true for the first call, false for the second, and false for id 78.
		assertTrue(CollisionChecker.isBlocked(2, 2, (byte) -91, 5, 77, 4));
		assertFalse(CollisionChecker.isBlocked(0, 0, (byte) -91, 3, 77, 2));
		assertFalse(CollisionChecker.isBlocked(2, 2, (byte) -91, 5, 78, 4));
	}
}
