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

	// The first area, 8 x 8 pixels a tile: map tile (64 + x, 64 + y) fills x 8x..8x+7, y 248-8y..255-8y.
	private void drawFirstArea() throws Exception {
		WorldMapArchive.write(root);
		archive = new ByteBufferHolder(root);
		WorldScene.init(archive, new OverlayTypeLoader(archive), new UnderlayTypeLoader(archive), new LocDefLoader(archive), new AnimationLoader(), new MapSceneLoader(archive), new Variables());
		WorldScene.setPlane(0);
		Listener area = WorldScene.localPlayer;
		WorldScene.originX = area.originX;
		WorldScene.originY = area.originY;
		WorldScene.sizeX = area.sizeX;
		WorldScene.sizeY = area.sizeY;
		WorldScene.allocateTileArrays();
		WorldScene.computeAllTileColours(new TextureSource(archive), 0, 0);
		WorldScene.loadRegion(target, 0, 0);
		WorldScene.setViewport(64, 96, 96, 64, 0, 0, 256, 256);
		WorldScene.drawFullScene(target);
	}

	// the target keeps RGB only where it blends
	private int at(int tileX, int tileY, int dx, int dy) {
		return pixels[(248 - 8 * tileY + dy) * 256 + 8 * tileX + dx] & 0xffffff;
	}

	private static int blend(int redTiles, int greenTiles) {
		UnderlayType red = new UnderlayType(WorldMapArchive.RED), green = new UnderlayType(WorldMapArchive.GREEN);
		int count = redTiles + greenTiles;
		int hsl = HslPacker.pack((red.hue * redTiles + green.hue * greenTiles) * 256 / (red.chroma * redTiles + green.chroma * greenTiles), 70,
				(red.saturation * redTiles + green.saturation * greenTiles) / count, (red.lightness * redTiles + green.lightness * greenTiles) / count);
		return ColourTables.hslToRgb[Shading.adjust(hsl, 96, 0)];
	}

	@Test
	void areaIsFoundAtItsPointsAndNoneOutside() throws Exception {
		drawFirstArea();
		assertEquals(0, WorldScene.findEntityAt(3210, 3263).id);
		assertEquals(1, WorldScene.findEntityAt(3264, 3200).id);
		assertNull(WorldScene.findEntityAt(3199, 3210));
		assertNull(WorldScene.findEntityAt(3300, 3264));
		assertEquals(1, WorldScene.collectEntitiesAt(3300, 3210).size());
		assertEquals(64, WorldScene.localPlayer.originX);
		assertEquals(64, WorldScene.localPlayer.sizeX);
	}

	@Test
	void tilesShowBlendedUnderlaysOverlayShapeWallsDoorAndIcon() throws Exception {
		drawFirstArea();
		// the window is 10 x 10 tiles (-4..+5)
		int red = blend(10, 0);
		assertEquals(red, at(5, 20, 3, 3));
		assertEquals(blend(5, 5), at(31, 20, 3, 3));
		assertNotEquals(red, blend(5, 5));
		int blue = ColourTables.hslToRgb[Shading.adjust(new OverlayTypeLoader(archive).get(0, 0).colour, 96, 0)];
		assertEquals(blue, at(10, 10, 0, 0));
		assertEquals(red, at(10, 10, 7, 7));
		assertEquals(ColourTables.hslToRgb[Shading.adjust(0x2a7f, 96, 0)], at(12, 25, 7, 7));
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
		assertEquals("5@176,16 5@240,16 7@240,136 ", placed);
	}

	@Test
	void polygonIsFilledAndOutlined() throws Exception {
		drawFirstArea();
		marker origin = new marker(0);
		origin.worldX = 4;
		origin.worldY = 4;
		MapPolygon polygon = new MapPolygon();
		polygon.points = new int[] { 0, 0, 8, 0, 8, 8, 0, 8 };
		polygon.fillColour = 0xff00ff00;
		polygon.colours = new int[] { 0xffff00ff };
		polygon.colourIndices = new byte[4];
		WorldScene.drawMapPolyline(target, origin, polygon);
		assertEquals(0x00ff00, pixels[192 * 256 + 64] & 0xffffff);
		assertEquals(0xff00ff, pixels[224 * 256 + 64] & 0xffffff);
		assertEquals(0xff00ff, pixels[192 * 256 + 96] & 0xffffff);
	}
}
