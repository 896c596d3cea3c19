/*
 * Checks a sky body's computeLight results, and that its sprite can be prepared and drawn on both
 * the native toolkit and the software one. The private radius and size fields are read through
 * reflection. In each drawing test, computeLight runs before isReady.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// A sky body (Shadow): its on-screen radius, and its sprite built on the native toolkit's stand-in library.
class SkyBodyTest {
	private static int field(Shadow s, String name) throws Exception {
		Field f = Shadow.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(s);
	}

	@Test
	void computesItsRadiusAndSpriteSize() throws Exception {
		// At a distance of 1000 with 4000 and 100, the radius is 400 and the sprite size 64. The
		// sun variant with 2048 and 200 keeps radius 400 but gets size 128. A value of 10 makes
		// computeLight return false.
		Shadow near = new Shadow(1, 0, 0, 0, 1000, 4000, 0xffcc00, false, 0, 0, 0);
		assertTrue(near.computeLight(0, 0, 0, 100));
		assertEquals(1000, near.distance);
		assertEquals(400, field(near, "radius"));
		assertEquals(64, field(near, "size"));
		Shadow sun = new Shadow(1, 0, 0, 0, 1000, 2048, 0xffcc00, true, 0, 0, 0);
		assertTrue(sun.computeLight(0, 0, 0, 200));
		assertEquals(400, field(sun, "radius"));
		assertEquals(128, field(sun, "size"));
		assertFalse(new Shadow(1, 0, 0, 0, 1000, 10, 0, false, 0, 0, 0).computeLight(0, 0, 0, 100));
	}

	@Test
	void buildsItsSpriteOnTheNativeToolkit(@TempDir File archive) throws Exception {
		Resources.textureSource = new TextureSource(new ByteBufferHolder(archive));
		RasterContext rc = new RasterContext(new Canvas(), null, 64, 48);
		try {
			rc.setSurface(rc.createSurface(1));
			Shadow moon = new Shadow(1, 0, 0, 0, 1000, 4000, 0x808080, false, 0, 0, 0);
			assertTrue(moon.computeLight(0, 0, 0, 100));
			// The second body passed to isReady sits at -1000 with its flag set. A true result
			// means the sprite was prepared on this context.
			assertTrue(moon.isReady(rc, new Shadow(0, 0, 0, 0, -1000, 1, 0, true, 0, 0, 0)));
		} finally {
			rc.dispose();
		}
	}

	@Test
	void drawsOnTheSoftwareToolkit() {
		int[] pixels = new int[64 * 48];
		RenderTarget target = new RenderTarget(pixels, 64, 48);
		Shadow moon = new Shadow(1, 0, 0, 0, 1000, 4000, 0x808080, false, 0, 0, 0);
		assertTrue(moon.computeLight(0, 0, 0, 100));
		assertTrue(moon.isReady(target, new Shadow(0, 0, 0, 0, -1000, 1, 0, true, 0, 0, 0)));
		// Draws centred at 32, 24 on the 64 by 48 target, and only the absence of an exception is
		// checked.
		moon.drawAt(target, 0, 0, 64, 48, 32, 24, 0, 0, 1000, 255);
	}
}
