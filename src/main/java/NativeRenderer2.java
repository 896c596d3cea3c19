final class NativeRenderer2 extends AbstractDrawer implements NativeResource2, Texture
{
    long nativeid;
    
    NativeRenderer2(RasterContext context, int i, int j)
    {
        EA(context, i, j);
    }

    NativeRenderer2(RasterContext context, int pixels[], int i, int j, int k, int l, boolean flag)
    {
        ua(context, pixels, i, j, k, l, flag);
    }

    NativeRenderer2(RasterContext context, int pixels[], byte indices[], byte alpha[], int i, int j, int k, int l)
    {
        ma(context, pixels, indices, alpha, i, j, k, l);
    }

    NativeRenderer2(RasterContext context, int i, int j, int k, int l, boolean flag)
    {
        h(context, i, j, k, l, flag);
    }

    protected final void finalize()
    {
        if(nativeid != 0L)
            NativeHeap.release(this, false);
    }

    private final native void EA(RasterContext context, int i, int j);

    private final native void ua(RasterContext context, int pixels[], int i, int j, int k, int l, boolean flag);

    private final native void ma(RasterContext context, int pixels[], byte indices[], byte alpha[], int i, int j, int k, int l);

    private final native void h(RasterContext context, int i, int j, int k, int l, boolean flag);

    final void setBounds(int i, int j, int k)
    {
        N(nativeid, i, j, k);
    }

    private final native void N(long l, int i, int j, int k);

    final void setClip(int i, int j, int k, int l)
    {
        A(nativeid, i, j, k, l);
    }

    private final native void A(long l, int i, int j, int k, int i1);

    final void setPixels(int pixels[])
    {
        CA(nativeid, pixels);
    }

    private final native void CA(long l, int pixels[]);

    final void drawPolygon(float f, float f1, float f2, float f3, float f4, float f5, int i, 
            int j, int k, int l)
    {
        b(nativeid, f, f1, f2, f3, f4, f5, i, j, k, l);
    }

    private final native void b(long l, float f, float f1, float f2, float f3, float f4, float f5, 
            int i, int j, int k, int i1);

    final void drawLine(int i, int j, int k, int l, int i1, int j1)
    {
        YA(nativeid, i, j, k, l, i1, j1);
    }

    private final native void YA(long l, int i, int j, int k, int i1, int j1, int k1);

    final void drawQuadFull(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        RA(nativeid, i, j, k, l, i1, j1, k1, l1);
    }

    private final native void RA(long l, int i, int j, int k, int i1, int j1, int k1, int l1, 
            int i2);

    final void drawTexture(float f, float f1, float f2, float f3, float f4, float f5, int i, 
            SpanBase span, int j, int k)
    {
        UA(nativeid, f, f1, f2, f3, f4, f5, i, ((NativeSpanRenderer)span).nativeid, j, k);
    }

    private final native void UA(long l, float f, float f1, float f2, float f3, float f4, float f5, 
            int i, long l1, int j, int k);

    final void blit(int i, int j, SpanBase span, int k, int l)
    {
        V(nativeid, i, j, ((NativeSpanRenderer)span).nativeid, k, l);
    }

    private final native void V(long l, int i, int j, long l1, int k, int i1);

    final void fillTriangle(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        P(nativeid, i, j, k, l, i1, j1, k1);
    }

    private final native void P(long l, int i, int j, int k, int i1, int j1, int k1, int l1);

    final void fillSpan(int i, int j, int k, int l, int i1)
    {
        W(nativeid, i, j, k, l, i1);
    }

    private final native void W(long l, int i, int j, int k, int i1, int j1);

    public final void w(boolean flag)
    {
        R(nativeid, flag);
    }

    private final native void R(long l, boolean flag);

    final int getOrigin()
    {
        return JA(nativeid);
    }

    private final native int JA(long l);

    final int getDepth()
    {
        return I(nativeid);
    }

    private final native int I(long l);

    final int getWidth()
    {
        return M(nativeid);
    }

    private final native int M(long l);

    final int getHeight()
    {
        return wa(nativeid);
    }

    private final native int wa(long l);

    public final void write(int i, Sink sink)
    {
    }

    public final void advance(int i)
    {
    }
}
