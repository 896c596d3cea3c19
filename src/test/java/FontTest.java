/*
 * Checks glyph drawing against GLYPH_A, a 6 by 11 picture of A, for the console font and the label
 * font, and the masking of opaque text.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FontTest {
	static final String GLYPH_A = "......\n...#..\n...#..\n..#.#.\n..#.#.\n..###.\n.#...#\n.#...#\n......\n......\n......\n";

	/**
	 * Turns a 6 by 11 cell into that picture, failing if any pixel is neither 0 nor the colour.
	 */
	static String cell(RenderTarget t, int x, int y, int colour) {
		StringBuilder s = new StringBuilder();
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 6; col++) {
				int p = t.pixels[(y + row) * t.width + x + col];
				assertTrue(p == 0 || p == colour, Integer.toHexString(p));
				s.append(p == 0 ? '.' : '#');
			}
			s.append('\n');
		}
		return s.toString();
	}

	@Test
	void drawsLineOfTextInEachFont() {
		RenderTarget t = new RenderTarget(new int[40 * 40], 40, 40);
		TextFont.load(t);
		TextFont.console.drawString(3, 2, "A<lt>", 10, -1, 0xffffffff);
		assertEquals(GLYPH_A, cell(t, 2, 2, 0xffffffff));
		// Width 12 is two 6-pixel glyphs, so the <lt> tag counts as one character.
		assertEquals(12, TextFontMetrics.console.stringWidth("A<lt>", 0));
		LabelFont.small.drawString(3, 2, "A", 30, -1, 0xffffff);
		assertEquals(GLYPH_A, cell(t, 2, 22, 0xfffefefe));
	}

	@Test
	void masksOpaqueTextRelativeToClipLeft() {
		RenderTarget t = new RenderTarget(new int[40 * 20], 40, 20);
		TextFont.load(t);
		t.KA(10, 0, 40, 20);
		SpanData mask = new SpanData(new int[20], new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4});
		TextFont.console.render('A', 10, 0, 0x00ffffff, false, mask, 0, 0);
		assertEquals(0, t.pixels[4 * 40 + 12]);
		TextFont.console.render('A', 10, 0, 0xffffffff, false, mask, 0, 0);
		assertEquals(0xffffffff, t.pixels[4 * 40 + 12]);
		// Row 7 of A has pixels at columns 1 and 5, x 11 and 15; a mask width of 4 from clip left
		// 10 keeps 11 and drops 15.
		assertEquals(0, t.pixels[7 * 40 + 15]);
		assertEquals(0xffffffff, t.pixels[7 * 40 + 11]);
	}
}
