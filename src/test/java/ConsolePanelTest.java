/*
 * Draws the console panel with one history line and one input line, both "A", onto a 200 by 360
 * target and checks four of its pixels.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConsolePanelTest {
	@Test
	void drawsHistoryAndInputLine() {
		RenderTarget t = new RenderTarget(new int[200 * 360], 200, 360);
		TextFont.load(t);
		ConsoleLayout.width = 200;
		Debug.consoleLines[0] = "A";
		ConsoleHistory.lineCount = 1;
		ConsoleInput.text = "A";
		RenderState.drawPanel(6561, t);
		int white = 0xffffffff;
		// The offsets (3, 2) into each glyph cell land on a set pixel of FontTest's GLYPH_A.
		assertEquals(white, t.pixels[(321 - 8 + 2) * 200 + 8 + 3], "history");
		assertEquals(white, t.pixels[(346 - 8 + 2) * 200 + 10 + 3], "input");
		assertEquals(0xffffff, t.pixels[326 * 200 + 100], "input bar");
		assertEquals(RenderTarget.mix(0, ConsoleShade.alpha << 24 | 0x332277, 1), t.pixels[(321 - 8) * 200 + 8], "background");
	}
}
