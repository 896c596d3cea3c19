/*
 * Checks the software toolkit's 2D primitives (a clipped rectangle fill, a line, a SpanBuffer
 * polygon and a thick dashed line) by a '#' picture and by exact pixel values.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SoftwareToolkitTest {
	static String picture(RenderTarget t) {
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < t.height; y++) {
			for (int x = 0; x < t.width; x++) s.append(t.pixels[y * t.width + x] == 0 ? '.' : '#');
			s.append('\n');
		}
		return s.toString();
	}

	@Test
	void fillsRectangleInsideClip() {
		RenderTarget t = new RenderTarget(new int[6 * 4], 6, 4);
		t.KA(0, 0, 4, 4);
		// A fill 3 wide from x 2 would reach x 4, but the clip set above ends it at x 3.
		t.aa(2, 1, 3, 2, 0xff112233, 0);
		assertEquals("......\n..##..\n..##..\n......\n", picture(t));
		assertEquals(0xff112233, t.pixels[6 + 2]);
		t.aa(0, 0, 1, 1, 0x80ffffff, 1);
		// Mode 1 blends half-alpha white over black to 0x808080 and stores no alpha byte, unlike
		// mode 0 above.
		assertEquals(0x808080, t.pixels[0]);
	}

	@Test
	void drawsLineInWorldSceneArgumentOrder() {
		RenderTarget t = new RenderTarget(new int[5 * 4], 5, 4);
		t.drawLine(0, 0xffffffff, 0, 75, 3, 3);
		assertEquals("#....\n.#...\n..#..\n...#.\n", picture(t));
		assertEquals(0xffffff, t.pixels[5 * 3 + 3]);
	}

	@Test
	void fillsPolygonThroughSpanBuffer() {
		RenderTarget t = new RenderTarget(new int[7 * 6], 7, 6);
		SpanBuffer.renderSpansUnclipped(t, new int[] {1, 1, 5, 1, 5, 4, 1, 4}, 0xff00ff00);
		// Corners (1, 1) to (5, 4) fill x 1..4 and y 1..3, so the right and bottom edges stay out.
		assertEquals(".......\n.####..\n.####..\n.####..\n.......\n.......\n", picture(t));
		assertEquals(0x00ff00, t.pixels[7 + 1]);
	}

	@Test
	void drawsThickDashedLineAndCapturesRegion() {
		RenderTarget t = new RenderTarget(new int[10 * 5], 10, 5);
		t.drawThickLine(0, 2, 10, 2, 0xff00ff00, 1, 3, 2, 2);
		assertEquals("..........\n##..##..##\n##..##..##\n##..##..##\n..........\n", picture(t));
		assertEquals(0x00ff00, t.pixels[10 + 4]);
		t.captureSprite(3, 1, 3, 1, true).drawUnscaled(2, 4);
		// Row 4 starts at index 44, since each row is 10 characters plus a newline.
		assertEquals("...##.....\n", picture(t).substring(44));
		assertEquals(0x00ff00, t.pixels[40 + 3]);
	}
}
