/**
 * Draws characters through native methods tied to the handle in nativeid. The constructor unpacks
 * each glyph's pixels, size and offsets into parallel arrays and passes them, with the context and
 * surface, to the native JA call. render forwards a character, position, colour and span mask to
 * native NA. finalize hands the object to NativeHeap.release only while nativeid is nonzero.
 */
final class NativeRenderer extends RenderBase implements NativeResource2 {
	long nativeid;

	final native void fa(char c, int x, int y, int argb, boolean flag);

	private final native void JA(RasterContext context, RenderState2 surface, byte[][] pixels, int[] widths, int[] heights,
			int[] offsetXs, int[] offsetYs);

	protected final void finalize() {
		if (this.nativeid != 0L) {
			NativeHeap.release(this, false);
		}
	}

	public final native void w(boolean flag);

	final void render(char c, int x, int y, int argb, boolean flag, SpanBase span,
			int spanX, int spanY) {
		NA(c, x, y, argb, flag, span, spanX, spanY);
	}

	NativeRenderer(RasterContext context, RenderState2 surface, GlyphMetrics metrics, SpriteFrame[] glyphs,
			AbstractDrawer[] sprites) {
		super(context, metrics);

		byte[][] pixels = new byte[glyphs.length][];
		int[] widths = new int[glyphs.length];
		int[] offsetXs = new int[glyphs.length];
		int[] heights = new int[glyphs.length];
		int[] offsetYs = new int[glyphs.length];
		// Index i of every array describes glyphs[i], so the native side receives five arrays of
		// equal length in glyph order.
		for (int i = 0; i < glyphs.length; i++) {
			pixels[i] = glyphs[i].pixels;
			widths[i] = glyphs[i].width;
			heights[i] = glyphs[i].height;
			offsetXs[i] = glyphs[i].offsetX;
			offsetYs[i] = glyphs[i].offsetY;
		}

		JA(context, surface, pixels, widths, heights, offsetXs, offsetYs);
	}

	private final native void NA(char c, int x, int y, int argb, boolean flag,
			SpanBase span, int spanX, int spanY);
}
