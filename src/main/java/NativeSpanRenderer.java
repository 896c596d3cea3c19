/**
 * Wraps a native span object: the constructor passes the context, surface, point count, matte and
 * the x and y arrays to native setup, and finalize releases it through NativeHeap when nativeid is
 * non-zero.
 */
final class NativeSpanRenderer extends SpanBase implements NativeResource2 {
    
    NativeSpanRenderer(RasterContext context, RenderState2 surface, 
            int polygonPoints, int matte,
            int[] x, int[] y) {
        this.ma(context, surface, polygonPoints, matte, x, y);
    }

    
    public final native void w(boolean flag);
    private final native void ma(RasterContext context, RenderState2 surface, int polygonPoints, int matte, int[] x, int[] y);

    protected final void finalize() {
        if (nativeid != 0L)
            NativeHeap.release(this, false);
    }

    long nativeid;
}
