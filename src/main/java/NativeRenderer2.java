/**
 * Java face of a native drawable. Each constructor passes its arguments to a different private
 * native method. Every other method forwards the handle in nativeid, together with its own
 * arguments, to a native method; the four size getters return whatever the native side returns. No
 * Java code here assigns nativeid, and finalize hands the object to NativeHeap.release when
 * nativeid is nonzero. write and advance are empty.
 */
final class NativeRenderer2 extends AbstractDrawer implements NativeResource2, Texture
{
    /**
     * Read by every drawing and query method; a value of 0 keeps finalize from releasing anything.
     */
    long nativeid;
    
    NativeRenderer2(RasterContext context, int width, int height)
    {
        EA(context, width, height);
    }

    NativeRenderer2(RasterContext context, int pixels[], int offset, int scanWidth, int width, int height, boolean flag)
    {
        ua(context, pixels, offset, scanWidth, width, height, flag);
    }

    NativeRenderer2(RasterContext context, int palette[], byte indices[], byte alpha[], int offset, int scanWidth, int width, int height)
    {
        ma(context, palette, indices, alpha, offset, scanWidth, width, height);
    }

    NativeRenderer2(RasterContext context, int width, int height, int colour, int alpha, boolean translucent)
    {
        h(context, width, height, colour, alpha, translucent);
    }

    /**
     * Runs when the garbage collector finalizes the object, so the timing of the release is not
     * controlled by callers.
     */
    protected final void finalize()
    {
        if(nativeid != 0L)
            NativeHeap.release(this, false);
    }

    private final native void EA(RasterContext context, int width, int height);

    private final native void ua(RasterContext context, int pixels[], int offset, int scanWidth, int width, int height, boolean flag);

    private final native void ma(RasterContext context, int palette[], byte indices[], byte alpha[], int offset, int scanWidth, int width, int height);

    private final native void h(RasterContext context, int width, int height, int colour, int alpha, boolean translucent);

    final void setBounds(int i, int j, int k)
    {
        N(nativeid, i, j, k);
    }

    private final native void N(long handle, int i, int j, int k);

    final void setPadding(int left, int top, int right, int bottom)
    {
        A(nativeid, left, top, right, bottom);
    }

    private final native void A(long handle, int left, int top, int right, int bottom);

    /**
     * The caller supplies the padding array; this method only passes it to native code along with
     * the handle.
     */
    final void getPadding(int padding[])
    {
        CA(nativeid, padding);
    }

    private final native void CA(long handle, int padding[]);

    final void drawPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int mode, 
            int colour, int blend, int scale)
    {
        b(nativeid, x1, y1, x2, y2, x3, y3, mode, colour, blend, scale);
    }

    private final native void b(long handle, float x1, float y1, float x2, float y2, float x3, float y3, 
            int mode, int colour, int blend, int scale);

    final void drawLine(int x1, int y1, int x2, int y2, int colour, int blend)
    {
        YA(nativeid, x1, y1, x2, y2, colour, blend);
    }

    private final native void YA(long handle, int x1, int y1, int x2, int y2, int colour, int blend);

    final void drawQuadFull(int x, int y, int width, int height, int mode, int colour, int blend, int length)
    {
        RA(nativeid, x, y, width, height, mode, colour, blend, length);
    }

    private final native void RA(long handle, int x, int y, int width, int height, int mode, int colour, int blend, 
            int length);

    final void drawTexture(float x1, float y1, float x2, float y2, float x3, float y3, int scale, 
            SpanBase mask, int maskX, int maskY)
    {
        // The mask must be a NativeSpanRenderer, since only its nativeid is passed on; any other
        // SpanBase throws ClassCastException here.
        UA(nativeid, x1, y1, x2, y2, x3, y3, scale, ((NativeSpanRenderer)mask).nativeid, maskX, maskY);
    }

    private final native void UA(long handle, float x1, float y1, float x2, float y2, float x3, float y3, 
            int scale, long mask, int maskX, int maskY);

    final void blit(int x, int y, SpanBase mask, int maskX, int maskY)
    {
        // Same cast as drawTexture: a mask of any other type fails with ClassCastException before
        // native code is reached.
        V(nativeid, x, y, ((NativeSpanRenderer)mask).nativeid, maskX, maskY);
    }

    private final native void V(long handle, int x, int y, long mask, int maskX, int maskY);

    final void drawTiled(int x, int y, int width, int height, int mode, int colour, int blend)
    {
        P(nativeid, x, y, width, height, mode, colour, blend);
    }

    private final native void P(long handle, int x, int y, int width, int height, int mode, int colour, int blend);

    final void drawUnscaled(int x, int y, int mode, int colour, int blend)
    {
        W(nativeid, x, y, mode, colour, blend);
    }

    private final native void W(long handle, int x, int y, int mode, int colour, int blend);

    /**
     * Public wrapper that passes the flag with the handle to native R.
     */
    public final void w(boolean flag)
    {
        R(nativeid, flag);
    }

    private final native void R(long handle, boolean flag);

    /**
     * The inner and outer sizes come straight from native code, with no caching on the Java side.
     */
    final int getInnerWidth()
    {
        return JA(nativeid);
    }

    private final native int JA(long handle);

    final int getInnerHeight()
    {
        return I(nativeid);
    }

    private final native int I(long handle);

    final int getWidth()
    {
        return M(nativeid);
    }

    private final native int M(long handle);

    final int getHeight()
    {
        return wa(nativeid);
    }

    private final native int wa(long handle);

    /**
     * Empty: the index and sink are ignored.
     */
    public final void write(int i, Sink sink)
    {
    }

    /**
     * Empty: the argument is ignored.
     */
    public final void advance(int i)
    {
    }
}
