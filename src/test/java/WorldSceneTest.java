/*
 * Writes the WorldMapArchive folder, opens its first area into a 256 x 256 target and draws it
 * with WorldScene. The tests then check area lookup by world point, tile colours, marker places
 * and map polygons. WorldScene's state is static, so each test writes and draws afresh before it
 * checks.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldSceneTest {
	@TempDir
	File root;
	int[] pixels = new int[256 * 256];
	RenderTarget target = new RenderTarget(pixels, 256, 256);
	ByteBufferHolder archive;

	// The first area, opened as the start opens it, 8 x 8 pixels a tile: map tile (64 + x, 64 + y) fills x 8x..8x+7, y 248-8y..255-8y.
	private void drawFirstArea() throws Exception {
		WorldMapArchive.write(root);
		archive = new ByteBufferHolder(root);
		client.openFirstArea(archive, new TextureSource(archive), target);
		WorldScene.setViewport(64, 96, 96, 64, 0, 0, 256, 256);
		WorldScene.drawFullScene(target);
	}

	// the target keeps RGB only where it blends
	private int at(int tileX, int tileY, int dx, int dy) {
		// For tile (10, 10) at offset 0, the row is 248 - 80 = 168, giving index 168 × 256 + 80.
		return pixels[(248 - 8 * tileY + dy) * 256 + 8 * tileX + dx] & 0xffffff;
	}

	@Test
	void areaIsFoundAtItsPointsAndNoneOutside() throws Exception {
		drawFirstArea();
		// Area 0 holds world x and y 3200..3263 with both ends included, and x 3264 starts area 1.
		assertEquals(0, WorldScene.findAreaAt(3210, 3263).id);
		assertEquals(1, WorldScene.findAreaAt(3264, 3200).id);
		assertNull(WorldScene.findAreaAt(3199, 3210));
		assertNull(WorldScene.findAreaAt(3300, 3264));
		assertEquals(1, WorldScene.collectAreasAt(3300, 3210).size());
		assertEquals(64, WorldScene.currentArea.originX);
		assertEquals(64, WorldScene.currentArea.sizeX);
	}

	@Test
	void tilesShowBlendedUnderlaysOverlayShapeWallsDoorAndIcon() throws Exception {
		drawFirstArea();
		// the window is 10 x 10 tiles (-4..+5)
		// shaded (96 of 128) underlay RED, half RED half GREEN, overlay BLUE, texture colour 0x2a7f
		int red = 0x962f2a;
		assertEquals(red, at(5, 20, 3, 3));
		assertEquals(0x817832, at(31, 20, 3, 3));
		// Overlay shape 1 covers corner (0, 0) of tile (10, 10) but leaves (7, 7) showing the
		// underlay.
		assertEquals(0x1e38a2, at(10, 10, 0, 0));
		assertEquals(red, at(10, 10, 7, 7));
		assertEquals(0xe3e198, at(12, 25, 7, 7));
		// The wall colours only column 0 of tile (20, 20), and the door colours only row 0 of tile
		// (21, 20).
		assertEquals(0xcccccc, at(20, 20, 0, 4));
		assertEquals(red, at(20, 20, 1, 4));
		assertEquals(0xcc0000, at(21, 20, 4, 0));
		assertEquals(red, at(21, 20, 4, 1));
		assertEquals(0xffff00, at(30, 30, 4, 4));
	}

	@Test
	void markersSitOnTheirTiles() throws Exception {
		drawFirstArea();
		WorldScene.spawnData = new StaticMarkerSet();
		WorldScene.spawnData.count = 2;
		WorldScene.spawnData.packedCoords = new int[] { 3215 << 14 | 3230, 1 << 28 | 3215 << 14 | 3230 };
		WorldScene.spawnData.markerIds = new int[] { 7, 8 };
		WorldScene.addSpawnMarkers();
		String placed = "";
		for (marker m = (marker) WorldScene.drawAllMarkers(target).first(-1001); m != null; m = (marker) WorldScene.markerList.next((byte) 0))
			placed += m.iconId + "@" + m.screenX + "," + m.screenY + " ";
		// Icon 5 shows at x 240 and x 176, that is 8 × 30 and 8 × 22, the columns of locs 2 and 3.
		// Of the two spawn entries, only id 7 is placed.
		assertEquals("5@176,16 5@240,16 7@240,136 ", placed);
	}

	// a square over map x 32..96, y 160..224, filled green, outlined magenta
	private int drawSquare(int lineWidth, int x, int y) throws Exception {
		drawFirstArea();
		marker origin = new marker(0);
		origin.worldX = 4;
		origin.worldY = 4;
		MapPolygon polygon = new MapPolygon();
		polygon.points = new int[] { 0, 0, 8, 0, 8, 8, 0, 8 };
		polygon.fillColour = 0xff00ff00;
		polygon.colours = new int[] { 0xffff00ff };
		// All the indices are 0, so every edge takes colours[0], magenta.
		polygon.colourIndices = new byte[4];
		polygon.lineWidth = lineWidth;
		polygon.dashLength = 8;
		polygon.gapLength = 8;
		WorldScene.drawMapPolyline(target, origin, polygon);
		return pixels[y * 256 + x] & 0xffffff;
	}

	@Test
	void polygonIsFilledAndOutlined() throws Exception {
		assertEquals(0x00ff00, drawSquare(0, 64, 192));
		assertEquals(0xff00ff, pixels[224 * 256 + 64] & 0xffffff);
		assertEquals(0xff00ff, pixels[192 * 256 + 96] & 0xffffff);
	}

	@Test
	void thickOutlineIsDashed() throws Exception {
		// 4 px wide, dashes of 8 px from each edge's low end, gaps of 8
		assertEquals(0xff00ff, drawSquare(4, 68, 224));
		assertEquals(0xff00ff, pixels[225 * 256 + 68] & 0xffffff);
		assertEquals(0xff00ff, pixels[222 * 256 + 52] & 0xffffff);
		assertEquals(0xff00ff, pixels[196 * 256 + 97] & 0xffffff);
		assertEquals(0x00ff00, pixels[222 * 256 + 76] & 0xffffff);
		assertEquals(0x962f2a, pixels[224 * 256 + 76] & 0xffffff);
		assertEquals(0x962f2a, pixels[204 * 256 + 97] & 0xffffff);
		assertEquals(0x962f2a, pixels[226 * 256 + 68] & 0xffffff);
	}
}
