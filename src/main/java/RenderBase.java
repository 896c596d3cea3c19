/**
 * Renders text through fa using GlyphMetrics. drawText moves y up by the ascent, filters the text
 * through visibleChars, masks each char to its low byte, passes it to fa and advances x.
 * drawString draws the shadow one pixel right and down first unless it is -1, and drawRightAligned
 * ends the text at x.
 */
abstract class RenderBase {
	GlyphMetrics metrics;

	RenderBase(Renderer3 toolkit, GlyphMetrics metrics) {
		this.metrics = metrics;
	}

	abstract void fa(char c, int x, int y, int argb, boolean flag);

	abstract void render(char c, int x, int y, int argb, boolean flag, SpanBase span, int spanX, int spanY);

	// y is the baseline; a shadow colour of -1 draws no shadow
	final void drawString(int dummy, int x, String text, int y, int shadow, int colour) {
		if (shadow != -1) drawText(text, x + 1, y + 1, shadow);
		drawText(text, x, y, colour);
	}

	final void drawRightAligned(String text, int y, int x, int shadow, int dummy, int colour) {
		drawString(3, x - metrics.stringWidth(text, 0), text, y, shadow, colour);
	}

	private final void drawText(String text, int x, int y, int argb) {
		y -= metrics.ascent;
		text = GlyphMetrics.visibleChars(text);
		for (int i = 0; i < text.length(); i++) {
			char c = (char) (text.charAt(i) & 0xff);
			fa(c, x, y, argb, false);
			x += metrics.advances[c];
		}
	}
}
