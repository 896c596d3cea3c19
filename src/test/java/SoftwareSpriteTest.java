/*
 * Draws a 2 x 2 sprite with rows A B and C D into a blank 6 x 6 target in several ways and
 * compares a letter picture of the result. A final test draws a TileRenderer strip at two values
 * of FrameClock.cycle.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Test;

class SoftwareSpriteTest {
	static final int A = 0xff000011, B = 0xff000022, C = 0xff000033, D = 0xff000044;

	static String dump(RenderTarget t) {
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < t.height; y++) {
			for (int x = 0; x < t.width; x++) {
				// Only the low byte is read, and its high nibble picks the letter: 0x33 gives 'A'
				// + 3 - 1 = 'C', and 0 gives '.'.
				int p = t.pixels[y * t.width + x] & 0xff;
				s.append(p == 0 ? '.' : (char) ('A' + (p >> 4) - 1));
			}
			s.append('\n');
		}
		return s.toString();
	}

	static RenderTarget target() {
		return new RenderTarget(new int[6 * 6], 6, 6);
	}

	static AbstractDrawer sprite(RenderTarget t) {
		return t.createSprite(new int[] {A, B, C, D}, 2, 2, 2, 0, (byte) -23);
	}

	@Test
	void drawsPlain() {
		RenderTarget t = target();
		sprite(t).drawUnscaled(1, 2);
		assertEquals("......\n......\n.AB...\n.CD...\n......\n......\n", dump(t));
		// The pixel holds 0x11 rather than A, so the target keeps the colour without its alpha
		// byte.
		assertEquals(0x11, t.pixels[6 * 2 + 1]);
	}

	@Test
	void drawsScaledAndTinted() {
		RenderTarget t = target();
		sprite(t).drawQuadSolidAt(0, 0, 4, 4);
		assertEquals("AABB..\nAABB..\nCCDD..\nCCDD..\n......\n......\n", dump(t));
		RenderTarget u = target();
		u.createSprite(new int[] {0xffff8040}, 1, 1, 1, 0, (byte) -23).drawQuadWide(0, 0, 1, 1, 0, 0xff0000ff, 1);
		assertEquals(0x40, u.pixels[0]);
	}

	@Test
	void drawsRotated() {
		RenderTarget t = target();
		sprite(t).drawScaled(4.0F, 4.0F, 4096, 16384);
		// The picture is the sprite turned a quarter turn, with rows A B and C D becoming B D and
		// A C, at x 3..4, y 3..4.
		assertEquals("......\n......\n......\n...BD.\n...AC.\n......\n", dump(t));
	}

	@Test
	void drawsTiledWithinArea() {
		RenderTarget t = target();
		sprite(t).drawTiled(0, 1, 5, 2);
		assertEquals("......\nABABA.\nCDCDC.\n......\n......\n......\n", dump(t));
		int[] clip = new int[4];
		t.K(clip);
		assertArrayEquals(new int[] {0, 0, 6, 6}, clip);
	}

	@Test
	void drawsMasked() {
		RenderTarget t = target();
		SpanData mask = new SpanData(new int[] {0, 2}, new int[] {2, 4});
		sprite(t).blit(1, 1, mask, 0, 1);
		// Read as a start x and a width per row from row 1, the spans keep x 0..1 on row 1 and x
		// 2..5 on row 2, so only A at (1, 1) and D at (2, 2) survive.
		assertEquals("......\n.A....\n..D...\n......\n......\n......\n", dump(t));
		RenderTarget u = target();
		sprite(u).drawScaledTexture(4.0F, 4.0F, 4096, 0, new SpanData(new int[] {3, 4}, new int[] {1, 1}), 0, 3);
		assertEquals("......\n......\n......\n...A..\n....D.\n......\n", dump(u));
	}

	@Test
	void stripScrollsWithTheCycle(@TempDir Path root) throws Exception {
		Files.createDirectories(root.resolve("3"));
		Files.write(root.resolve("3/0.dat"), new byte[] {0, 1, 2, 0, 0, 0x11, 0, 0, 0x22, 0, 2, 0, 1, 2, 0, 0, 0, 0, 0, 2, 0, 1, 0, 1});
		RenderTarget t = target();
		DrawContext.target = t;
		TileRenderer strip = new TileRenderer(new ByteBufferHolder(root.toFile()), null, new Settings(3, 10));
		// The strip drawn on row 1 at cycle 0 and on row 2 at cycle 1 gives ABAB and BABA, a shift
		// of one pixel for one cycle step.
		FrameClock.cycle = 0;
		strip.drawSegment(1, 0, 4, 0, 1);
		FrameClock.cycle = 1;
		strip.drawSegment(2, 0, 4, 0, 1);
		assertEquals("......\nABAB..\nBABA..\n......\n......\n......\n", dump(t));
	}
}
