final class NativeRenderer extends RenderBase implements NativeResource2 {
	long nativeid;

	final native void fa(char arg0, int arg1, int arg2, int arg3, boolean arg4);

	private final native void JA(RasterContext arg0, RenderState2 arg1, byte[][] arg2, int[] arg3, int[] arg4,
			int[] arg5, int[] arg6);

	protected final void finalize() {
		if (this.nativeid != 0L) {
			NativeHeap.release(this, false);
		}
	}

	public final native void w(boolean arg0);

	final void render(char variant, int color, int drawOffset, int mode, boolean isTextured, SpanBase clipBounds,
			int primitiveCount, int chainLength) {
		NA(variant, color, drawOffset, mode, isTextured, clipBounds, primitiveCount, chainLength);
	}

	NativeRenderer(RasterContext context, RenderState2 state, GlyphMetrics math_, SpriteFrame[] buffers,
			AbstractDrawer[] paths) {
		super(context, math_);

		byte[][] buffer_ = new byte[buffers.length][];
		int[] buffer_width_ = new int[buffers.length];
		int[] buffer_subwidth_ = new int[buffers.length];
		int[] buffer_height_ = new int[buffers.length];
		int[] buffer_subheight_ = new int[buffers.length];
		for (int pass = 0; pass < buffers.length; pass++) {
			buffer_[pass] = buffers[pass].pixels;
			buffer_width_[pass] = buffers[pass].width;
			buffer_height_[pass] = buffers[pass].height;
			buffer_subwidth_[pass] = buffers[pass].offsetX;
			buffer_subheight_[pass] = buffers[pass].offsetY;
		}

		JA(context, state, buffer_, buffer_width_, buffer_height_, buffer_subwidth_, buffer_subheight_);
	}

	private final native void NA(char variant, int color, int drawOffset, int mode, boolean isTextured,
			SpanBase clipBounds, int primitiveCount, int chainLength);
}
