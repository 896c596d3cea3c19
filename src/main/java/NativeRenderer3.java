final class NativeRenderer3 extends RenderBase implements NativeResource2 {
    
    NativeRenderer3(RasterContext context, RenderState2 state,
                          GlyphMetrics conv, SpriteFrame[] layers,
                          AbstractDrawer[] palettes) {
        super(context, conv);

        byte[][] imgData = new byte[layers.length][];
        int[] widths = new int[layers.length];
        int[] heights = new int[layers.length];
        int[] offsetXs = new int[layers.length];
        int[] offsetYs = new int[layers.length];

        for (int i = 0; i < layers.length; i++) {
            imgData[i] = layers[i].pixels;
            widths[i] = layers[i].width;
            heights[i] = layers[i].height;
            offsetXs[i] = layers[i].offsetX;
            offsetYs[i] = layers[i].offsetY;
        }

        this.S(context, state, imgData, layers[0].palette, widths, heights, offsetXs, offsetYs);
    }

    
    public final native void w(boolean b);
    private final native void S(RasterContext surface, RenderState2 sp, 
                                    byte imgData[][], int[] palette, 
                                    int[] widths, int[] heights,
                                    int[] offsetXs, int[] offsetYs);

    protected final void finalize() {
        if (nativeid != 0L)
            NativeHeap.release(this, false);
    }

    final void render(char type, int x1, int y1, int size, 
                               boolean invert, SpanBase disabledShape,
                               int offset, int scale) {
        PA(type, x1, y1, size, invert, disabledShape, offset, scale);
    }

    private final native void PA(char type, int x1, int y1, int size,
                                           boolean invert, SpanBase disabledShape,
                                           int offset, int scale);

    final native void fa(char type, int x1, int y1, int size,
                                   boolean invert);

    long nativeid;
}
