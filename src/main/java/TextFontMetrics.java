final class TextFontMetrics {
	/**
	 * Holds one static GlyphMetrics, set by TextFont.load and null before that.
	 */
	static GlyphMetrics console;
}
