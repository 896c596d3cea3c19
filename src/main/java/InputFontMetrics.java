/**
 * Holds one shared GlyphMetrics in the static field regular, null until assigned.
 */
final class InputFontMetrics {
	static GlyphMetrics regular;
}
