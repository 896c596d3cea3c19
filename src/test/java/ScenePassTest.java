/*
 * Runs one renderScene pass over a hand-built scene and records, in the shared log, the order in
 * which entities and grounds draw. Thing places an entity on a tile and chooses whether it draws
 * late and whether it has bounds. Ground checks the x, z and radius it is given and keeps a copy
 * of each visibility grid. The test then checks the early and late queue sizes, the draw order,
 * and which tiles each level saw as visible.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

// One pass of EngineHandle.renderScene over an 8x8 scene with two levels.
class ScenePassTest {
	/**
	 * Shared by Things and Grounds so all their draws fall into one sequence. It is cleared just
	 * before the pass.
	 */
	static final List<String> log = new ArrayList<String>();

	static final class Thing extends SceneEntity {
		final String name;
		final boolean late;
		final boolean drawable;

		Thing(String name, int tileX, int tileZ, boolean late, boolean drawable, SceneEntity next) {
			this.name = name;
			// Tile coordinates become scene units by a shift of 7, matching SceneConfig.tileShift
			// as set in the test.
			x = tileX << 7;
			z = tileZ << 7;
			this.late = late;
			this.drawable = drawable;
			this.next = next;
		}

		boolean drawsLate(int dummy) {
			return late;
		}

		Bounds bounds(Renderer3 toolkit, byte dummy) {
			// An entity with no bounds is left out of the pass, since "empty" never shows in the
			// log.
			return drawable ? new Bounds() : null;
		}

		void draw(Renderer3 toolkit, boolean depthTest, boolean multi) {
			log.add(name);
		}
	}

	static final class Ground extends GroundBase {
		final List<boolean[][]> seen = new ArrayList<boolean[][]>();

		Ground() {
			super(8, 8, 128, new int[9][9]);
		}

		void drawLayer(int x, int z, int radius, boolean[][] visible, boolean dummy, int layer, int flags) {
			throw new AssertionError("no layer was asked for");
		}

		void draw(int x, int z, int radius, boolean[][] visible, boolean dummy, int flags) {
			// Each level's ground must be drawn with x 4, z 5 and radius 4. Rows are cloned so
			// later changes to the shared grid do not alter what this call saw.
			assertArrayEquals(new int[] {4, 5, 4}, new int[] {x, z, radius});
			boolean[][] copy = new boolean[8][];
			for (int i = 0; i < 8; i++)
				copy[i] = visible[i].clone();
			seen.add(copy);
			log.add("ground");
		}
	}

	@Test
	void queuesSortsDrawsAndMarksTiles() {
		SceneConfig.tileShift = 7;
		Levels.count = 2;
		FirstLevel.value = 0;
		SceneSize.width = 8;
		InstanceFactory.sceneLength = 8;
		SceneOffset.x = ModelIds.sceneOffsetY = ViewStartX.value = ViewStartY.value = 0;
		CameraX.value = 4;
		CameraY.value = 5;
		CameraZ.value = 4;
		SceneOptions.perLevelVisibility = true;
		GraphicsMode.accelerated = false;
		ParticleSettings.enabled = true;
		SceneToolkit.current = new RenderTarget(new int[1], 1, 1);
		ViewArea.visible = new boolean[8][8];
		for (boolean[] row : ViewArea.visible)
			java.util.Arrays.fill(row, true);
		// Tile 7,7 is outside the view, so "culled" on it never draws and that tile stays
		// invisible.
		ViewArea.visible[7][7] = false;
		TileVisibility.current = new boolean[8][8];
		SceneTiles.cells = new TileCell[2][8][8];
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				SceneTiles.cells[0][x][y] = new TileCell(0);
		// Level 1 has a single tile cell at 2,2. It is the only tile the upper ground sees as
		// visible.
		SceneTiles.cells[1][2][2] = new TileCell(1);
		Occlusion.hidden = new boolean[2][8][8];
		// Level 0 tile 3,3 is hidden and tile 1,1 is given a depth of 5. Both are expected to be
		// invisible to the lower ground.
		Occlusion.hidden[0][3][3] = true;
		byte[][][] depth = new byte[2][8][8];
		depth[0][1][1] = 5;
		Ground[] grounds = {new Ground(), new Ground()};
		LevelRenderers.renderers = grounds;

		EntityLists.heads[1] = new Thing("e1", 4, 2, false, true, new Thing("e2", 4, 4, false, true,
				new Thing("culled", 7, 7, false, true, new Thing("empty", 4, 3, false, false, null))));
		LateEntityLists.heads[1] = new Thing("l1", 5, 5, true, true, new Thing("l2", 6, 5, true, true, null));
		// Entities split by drawsLate, skipping the culled and the boundless ones. e1, e2 and m2
		// go early, and l1, l2 and m1 go late, three in each queue.
		MixedEntityLists.heads[1] = new Thing("m1", 1, 5, true, true, new Thing("m2", 2, 5, false, true, null));
		log.clear();

		EngineHandle.renderScene(true, depth, 0, (byte) 5, -1, 0, false);

		assertEquals(3, EarlyQueueSize.count);
		assertEquals(3, LateQueueSize.count);
		// Seen from tile 4,5, the early entities draw nearest first: e2 at 1 tile, m2 at 2, e1 at
		// 3. The two grounds come next, then the late entities farthest first: m1, l2, l1.
		assertEquals(java.util.Arrays.asList("e2", "m2", "e1", "ground", "ground", "m1", "l2", "l1"), log);
		boolean[][] level0 = grounds[0].seen.get(0);
		assertTrue(level0[0][0] && level0[2][2] && level0[6][6]);
		assertFalse(level0[1][1] || level0[3][3] || level0[7][7]);
		boolean[][] level1 = grounds[1].seen.get(0);
		assertTrue(level1[2][2]);
		assertFalse(level1[0][0] || level1[3][2]);
	}
}
