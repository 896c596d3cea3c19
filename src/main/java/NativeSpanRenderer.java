final class NativeSpanRenderer extends SpanBase implements NativeResource2 {
    
    NativeSpanRenderer(RasterContext context, RenderState2 state, 
            int polygonPoints, int matte,
            int[] x, int[] y) {
        this.ma(context, state, polygonPoints, matte, x, y);
    }

    
    public final native void w(boolean b);
    private final native void ma(RasterContext surface, RenderState2 sp, int polygonPoints, int matte, int[] xpoints, int[] ypoints);

    protected final void finalize() {
        if (nativeid != 0L)
            NativeHeap.release(this, false);
    }

    long nativeid;
}
