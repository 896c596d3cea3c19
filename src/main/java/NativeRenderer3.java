/**
 * Glyph renderer whose work is done in native methods. The constructor unpacks each SpriteFrame's
 * pixels, size and offsets into parallel arrays and hands them, with one palette, to the native
 * setup method S. Rendering calls go straight to native code, and finalize releases the native
 * side through NativeHeap whenever nativeid is non-zero.
 */
final class NativeRenderer3 extends RenderBase implements NativeResource2 {
    
    NativeRenderer3(RasterContext context, RenderState2 surface,
                          GlyphMetrics metrics, SpriteFrame[] glyphs,
                          AbstractDrawer[] sprites) {
        super(context, metrics);

        // Index i in every array below refers to glyphs[i]; an empty glyphs array leaves the loop
        // unrun and then fails at glyphs[0] with ArrayIndexOutOfBoundsException.
        byte[][] pixels = new byte[glyphs.length][];
        int[] widths = new int[glyphs.length];
        int[] heights = new int[glyphs.length];
        int[] offsetXs = new int[glyphs.length];
        int[] offsetYs = new int[glyphs.length];

        for (int i = 0; i < glyphs.length; i++) {
            pixels[i] = glyphs[i].pixels;
            widths[i] = glyphs[i].width;
            heights[i] = glyphs[i].height;
            offsetXs[i] = glyphs[i].offsetX;
            offsetYs[i] = glyphs[i].offsetY;
        }

        // Only glyphs[0].palette is passed; the palettes of the other frames are never read.
        this.S(context, surface, pixels, glyphs[0].palette, widths, heights, offsetXs, offsetYs);
    }

    
    public final native void w(boolean flag);
    private final native void S(RasterContext context, RenderState2 surface, 
                                    byte pixels[][], int[] palette, 
                                    int[] widths, int[] heights,
                                    int[] offsetXs, int[] offsetYs);

    protected final void finalize() {
        if (nativeid != 0L)
            NativeHeap.release(this, false);
    }

    final void render(char c, int x, int y, int argb, 
                               boolean flag, SpanBase span,
                               int spanX, int spanY) {
        // All arguments are forwarded unchanged to the private native PA.
        PA(c, x, y, argb, flag, span, spanX, spanY);
    }

    private final native void PA(char c, int x, int y, int argb,
                                           boolean flag, SpanBase span,
                                           int spanX, int spanY);

    final native void fa(char c, int x, int y, int argb,
                                   boolean flag);

    long nativeid;
}
