/*
 * Runs a 64 by 48 native raster context through library loading, a frame with primitives and
 * canvas changes, model packing, drawing and picking, terrain and particle batches, sprites and
 * fonts, and the release of native peers. Each test gets a new context in create and loses it in
 * dispose, so no test depends on another's surface or canvas.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Rectangle;
import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The native toolkit on the stand-in library named by -Dclient.nativeLibrary (stubs/native).
class RasterContextTest {
	private RasterContext rc;

	@BeforeEach
	void create() {
		rc = new RasterContext(new Canvas(), null, 64, 48);
	}

	@AfterEach
	void dispose() {
		rc.dispose();
	}

	@Test
	void libraryLoaderNeedsTheSetting() {
		// Loading succeeds with the library named by client.nativeLibrary and fails once .missing
		// is appended to the name. The finally block restores the setting so later loads still
		// work.
		String path = System.getProperty("client.nativeLibrary");
		assertTrue(LibraryLoader.load((byte) -88, ""));
		System.setProperty("client.nativeLibrary", path + ".missing");
		try {
			assertFalse(LibraryLoader.load((byte) -88, ""));
		} finally {
			System.setProperty("client.nativeLibrary", path);
		}
	}

	@Test
	void runsAFrameOnItsCanvas() throws Exception {
		// Sets a surface and then runs a frame. Apart from the final check, the calls only have to
		// complete without throwing.
		rc.setSurface(rc.createSurface(1));
		rc.startFrame(0);
		rc.KA(2, 3, 40, 30);
		rc.drawRect(1, 1, 10, 10, -1, 1);
		rc.drawLine(0, -1, 0, 75, 10, 10);
		rc.drawThickLine(0, 0, 30, 0, -1, 1, 3, 4, 2);
		rc.presentRegions(new Rectangle[] {new Rectangle(0, 0, 8, 8)}, 1, 0, 0);
		rc.resizeCanvas(0, 0);
		rc.updateCanvas(null, 10, 10);
		// A second canvas is resized and let go while none is attached.
		Canvas second = new Canvas();
		rc.registerCanvas(second, 8, 8);
		rc.attachCanvas(null);
		rc.updateCanvas(second, 16, 16);
		rc.detachCanvas(second);
		// dispose runs here and again in the AfterEach method. After it, presenting regions throws
		// IllegalStateException.
		rc.dispose();
		assertThrows(IllegalStateException.class, () -> rc.presentRegions(new Rectangle[0], 0, 0, 0));
	}

	@Test
	void modelIsPackedDrawnPickedAndGivesBackPositions(@TempDir File archive) throws Exception {
		// Textures are read through an archive rooted in an empty temporary directory.
		Resources.textureSource = new TextureSource(new ByteBufferHolder(archive));
		MeshBuilder mesh = new MeshBuilder(3, 1, 1);
		mesh.addVertex(-10, 0, -20, 5);
		mesh.addVertex(30, 0, 40, 6);
		mesh.addVertex(0, 0, 0, 7);
		mesh.usedVertexCount = mesh.vertexCount;
		mesh.addFace((byte) 0, 0, (short) 127, (byte) 0, 1, 2, (byte) 121, (short) 0, (byte) 0);
		mesh.addTextureMapping((short) 1024, (byte) 0, (short) 0, (short) 32767, (byte) 0, 0, (short) 1024, (short) 1024, (short) 0, (byte) 0);
		ModelFace face = new ModelFace();
		face.vertexB = 1;
		face.vertexC = 2;
		ModelGroup group = new ModelGroup();
		group.vertex = 1;
		mesh.faceGroups = new ModelFace[] {face};
		mesh.vertexGroups = new ModelGroup[] {group};
		ModelNative model = (ModelNative) rc.createModel(mesh, 2048, 0, 64, 768);
		assertTrue(model.RA() - model.V() > 0);

		Renderer state = rc.getDefaultState();
		LineHitbox hitbox = new LineHitbox();
		// Rendering enables the hitbox and spans it from -10 to 30, the smallest and largest
		// vertex x of the mesh.
		model.render(state, hitbox, 0, 0);
		assertTrue(hitbox.enabled);
		assertEquals(-10, hitbox.startX);
		assertEquals(30, hitbox.endX);
		// Picking at x 0 falls inside that span and hits, while x 500 misses.
		assertTrue(model.intersects(0, 10, state, true, 0));
		assertFalse(model.hitTest(500, 10, state, true, 0, 0));

		// applyFrame on a child writes each face corner and the group's vertex position back. The
		// face uses vertices 0, 1 and 2 in order, with vertexA left at its default 0. The group
		// points at vertex 1, so it gets 30, 40, 6.
		ModelNative child = (ModelNative) model.getChild((byte) 1, 0, true);
		child.applyFrame(state);
		assertArrayEquals(new int[] {-10, -20, 5, 30, 40, 6, 0, 0, 7},
				new int[] {face.x1, face.y1, face.z1, face.x2, face.y2, face.z2, face.x3, face.y3, face.z3});
		assertArrayEquals(new int[] {30, 40, 6}, new int[] {group.x, group.y, group.z});
		assertNotNull(group.snapshot);
	}

	@Test
	void terrainBatchAndMaskedTilesRun() {
		// The height grids are 3 by 3 for a 2 by 2 terrain, one more entry than tiles along each
		// side.
		int[][] heights = new int[3][3];
		SpriteRenderer terrain = (SpriteRenderer) rc.createTerrain(2, 2, heights, heights, 512, 0, 0);
		int[] v = {0, 512, 0};
		int[] one = {0};
		// Each of the two batch draws leaves a different optional array null and flips the last
		// flag, so both variants run once.
		terrain.batchDraw(0, 0, v, v, v, null, one, new int[] {1}, new int[] {2}, null, new int[] {127}, one, one, 0, 128, 0, false);
		terrain.batchDraw(0, 0, v, v, v, null, one, new int[] {1}, new int[] {2}, new int[] {3}, null, one, one, 0, 128, 0, true);
		terrain.submit(rc.createParticle(256, 0, 256, 1024, 0xffffff, 0.5f), new int[0]);
		// Only the diagonal tiles are marked visible for the layer draw and the full draw.
		boolean[][] visible = {{true, false}, {false, true}};
		terrain.drawLayer(1, 1, 1, visible, false, 0, 0);
		terrain.draw(1, 1, 1, visible, false, 0);
		rc.setParticles(1, new Sprite[] {new ScaledSprite(1, 2, 3, 4, 5, 1f)});
	}

	@Test
	void spriteAndFontAreCreatedAndDrawn() {
		// A sprite built from 12 pixels as 4 by 3 reports that size back.
		AbstractDrawer sprite = rc.createSprite(new int[12], 4, 3, 4, 0, (byte) -23);
		assertEquals(4, sprite.getWidth());
		assertEquals(3, sprite.getHeight());
		sprite.drawQuadWide(0, 0, 4, 3, 0, -1, 1);
		SpanBase mask = rc.createSprite(3, 4, new int[] {0, 4, 0}, new int[] {0, 0, 3});
		rc.drawSprite(0, 0, 4, 3, -1, 1, mask, 0, 0);

		SpriteFrame glyph = new SpriteFrame();
		glyph.width = glyph.height = 1;
		glyph.pixels = new byte[1];
		glyph.palette = new int[] {0, -1};
		SpriteFrame[] glyphs = new SpriteFrame[256];
		java.util.Arrays.fill(glyphs, glyph);
		RenderBase font = rc.createFont(new GlyphMetrics(new int[256], 8, 10), glyphs, true);
		font.drawString(0, 2, "Ab", 12, 0, -1);
		rc.createFont(new GlyphMetrics(new int[256], 8, 10), glyphs, false).drawString(0, 2, "Ab", 12, -1, -1);
		// Once a glyph carries an alpha array, building a font with false as the last argument is
		// rejected. The same glyphs without alpha were accepted just above.
		glyph.alpha = new byte[1];
		assertThrows(IllegalArgumentException.class, () -> rc.createFont(new GlyphMetrics(new int[256], 8, 10), glyphs, false));
	}

	@Test
	void droppedPeersAreReleasedThroughTheQueue() {
		ModelNative model = new ModelNative(rc);
		long id = model.nativeid;
		assertNotEquals(0L, id);
		// Finalizing does not clear the native id at once. The id stays until the next startFrame,
		// after which it reads 0.
		model.finalize();
		assertEquals(id, model.nativeid);
		rc.startFrame(0);
		assertEquals(0L, model.nativeid);
	}
}
