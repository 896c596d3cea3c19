/**
 * Renderer whose state lives on the native side. The constructor calls native la, and each setter,
 * draw and query method passes nativeid and its arguments to one private native method. finalize
 * releases through NativeHeap when nativeid is nonzero. duplicate constructs a new NativeState,
 * which runs la, and only then copies this one into it through l.
 */
final class NativeState extends Renderer implements NativeResource2
{
    /**
     * Not assigned in Java code here; zero stops finalize from releasing.
     */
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

    private final native void l(long handle, long source);

    private final native void XA(long handle, int x, int y, int count, int values[]);

    private final native void J(long handle, int scale);

    private final native void m(long handle, int scale);

    private final native void VA(long handle, int offset);

    private final native void NA(long handle, int color);

    private final native void za(long handle, int alpha);

    private final native void t(long handle, int clip);

    private final native void AA(long handle, boolean flag);

    private final native void a(long handle, int x, int y, int z);

    private final native void P(long handle, int x, int y, int width, int height, int offsetX, int offsetY);

    private final native void FA(long handle, int x, int y, int length);

    private final native void va(long handle, int x, int y, int count, int values[]);

    private final native void b(long handle, int x, int y, int z, int out[]);

    private final native void w(long handle, int values[]);

    private final native void u(long handle);

    final Renderer duplicate()
    {
        NativeState copy = new NativeState();
        // Must come after construction, because copyFrom passes the new object's handle, which its
        // own constructor sets up first.
        copy.copyFrom(this);
        return copy;
    }

    final void copyFrom(Renderer other)
    {
        // other must be a NativeState, or the cast throws ClassCastException; both handles go to
        // native l, this one first.
        l(nativeid, ((NativeState)other).nativeid);
    }

    final void drawTexture(int x, int y, int count, int values[])
    {
        XA(nativeid, x, y, count, values);
    }

    final void setScaleX(int scale)
    {
        J(nativeid, scale);
    }

    final void setScaleY(int scale)
    {
        m(nativeid, scale);
    }

    final void setOffsetY(int offset)
    {
        VA(nativeid, offset);
    }

    final void setColor(int color)
    {
        NA(nativeid, color);
    }

    final void setAlpha(int alpha)
    {
        za(nativeid, alpha);
    }

    final void setClip(int clip)
    {
        t(nativeid, clip);
    }

    public final void w(boolean flag)
    {
        AA(nativeid, flag);
    }

    final void translate(int x, int y, int z)
    {
        a(nativeid, x, y, z);
    }

    final void drawRegion(int x, int y, int width, int height, int offsetX, int offsetY)
    {
        P(nativeid, x, y, width, height, offsetX, offsetY);
    }

    final void drawLine(int x, int y, int length)
    {
        FA(nativeid, x, y, length);
    }

    final void drawMasked(int x, int y, int count, int values[])
    {
        va(nativeid, x, y, count, values);
    }

    final void transform(int x, int y, int z, int out[])
    {
        // out is supplied by the caller and handed to native code along with x, y and z.
        b(nativeid, x, y, z, out);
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
