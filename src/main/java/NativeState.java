final class NativeState extends Renderer implements NativeResource2
{
    long nativeid;
    
    NativeState()
    {
        la();
    }

    protected final void finalize()
    {
        if(nativeid != 0L)
            NativeHeap.release(this, false);
    }

    private final native void la();

    private final native void l(long l, long l1);

    private final native void XA(long l, int i, int j, int k, int values[]);

    private final native void J(long l, int i);

    private final native void m(long l, int i);

    private final native void VA(long l, int i);

    private final native void NA(long l, int i);

    private final native void za(long l, int i);

    private final native void t(long l, int i);

    private final native void AA(long l, boolean flag);

    private final native void a(long l, int i, int j, int k);

    private final native void P(long l, int i, int j, int k, int i1, int j1, int k1);

    private final native void FA(long l, int i, int j, int k);

    private final native void va(long l, int i, int j, int k, int values[]);

    private final native void b(long l, int i, int j, int k, int values[]);

    private final native void w(long l, int values[]);

    private final native void u(long l);

    final Renderer duplicate()
    {
        NativeState copy = new NativeState();
        copy.copyFrom(this);
        return copy;
    }

    final void copyFrom(Renderer r)
    {
        l(nativeid, ((NativeState)r).nativeid);
    }

    final void drawTexture(int i, int j, int k, int values[])
    {
        XA(nativeid, i, j, k, values);
    }

    final void setScaleX(int i)
    {
        J(nativeid, i);
    }

    final void setScaleY(int i)
    {
        m(nativeid, i);
    }

    final void setOffsetY(int i)
    {
        VA(nativeid, i);
    }

    final void setColor(int i)
    {
        NA(nativeid, i);
    }

    final void setAlpha(int i)
    {
        za(nativeid, i);
    }

    final void setClip(int i)
    {
        t(nativeid, i);
    }

    public final void w(boolean flag)
    {
        AA(nativeid, flag);
    }

    final void drawSpan(int i, int j, int k)
    {
        a(nativeid, i, j, k);
    }

    final void drawRegion(int i, int j, int k, int l, int i1, int j1)
    {
        P(nativeid, i, j, k, l, i1, j1);
    }

    final void drawLine(int i, int j, int k)
    {
        FA(nativeid, i, j, k);
    }

    final void drawMasked(int i, int j, int k, int values[])
    {
        va(nativeid, i, j, k, values);
    }

    final void drawIndexed(int i, int j, int k, int values[])
    {
        b(nativeid, i, j, k, values);
    }

    final void setData(int values[])
    {
        w(nativeid, values);
    }

    final void flush()
    {
        u(nativeid);
    }
}
