final class NativeRasterizer implements NativeResource2 {

	private ModelNative[] spareVertices = new ModelNative[7];
	long nativeid;
	private RasterContext context;
	Runnable thread;
	private ModelNative[] vertices = new ModelNative[7];

	final void drawTriangle(RenderedModel model, RenderedModel other, int x, int y, int z, boolean flag) {
		r(this.nativeid, ((ModelNative) model).nativeid, ((ModelNative) other).nativeid, x, y, z, flag);
	}

	private final native void E(long handle, boolean enabled);

	protected final void finalize() {
		if (nativeid != 0L) {
			NativeHeap.release(this, false);
		}
	}

	final void drawTexturedTriangle(RenderedModel model, Renderer state, int[] values, int x, int y) {
		f(this.nativeid, ((ModelNative) model).nativeid, ((NativeState) state).nativeid, values, x, y);
	}

	private final native void W(long handle);

	private final native void r(long handle, long model, long other, int x, int y, int z, boolean flag);

	private final native boolean R(long handle, long model, int x, int y, long state, boolean flag);

	final boolean checkVisible(RenderedModel model, int x, int y, Renderer state, boolean flag, int mode) {
		return n(this.nativeid, ((ModelNative) model).nativeid, x, y, ((NativeState) state).nativeid, flag, mode);
	}

	private final native void Z(long handle, long tiles, int x, int y, int z);

	final void shadeVertices(Renderer3 renderer, int[] x, int[] y, int[] z, short[] color, int count) {
		O(this.nativeid, renderer, x, y, z, color, count);
	}

	final void drawRegion(Renderer3 renderer, int tx, int ty, int width, int height, int nx, int ny, int zoom) {
		na(this.nativeid, renderer, tx, ty, width, height, nx, ny, zoom);
	}

	final void bindToCurrentThread() {
		thread = Thread.currentThread();
		initNative();
	}

	private final native void e(long handle, long model, int[] indices, long state);

	private final native void ta(long handle, long tiles, int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible);

	private final native void H(long handle, long tiles, int x, int y);

	private final void initNative() {
		M(nativeid);
	}

	private final native void na(long handle, Renderer3 renderer, int tx, int ty, int width, int height, int nx, int ny, int zoom);

	final boolean testHit(RenderedModel model, int x, int y, Renderer state, boolean flag) {
		return R(this.nativeid, ((ModelNative) model).nativeid, x, y, ((NativeState) state).nativeid, flag);
	}

	final void updateIndices(RenderedModel model, int[] is, Renderer state) {
		e(this.nativeid, ((ModelNative) model).nativeid, is, ((NativeState) state).nativeid);
	}

	@Override
	public final void w(boolean enabled) {
		E(this.nativeid, enabled);
	}

	final void releaseThread() {
		thread = null;
		disposeNative();
	}

	final void drawTiles(GroundBase tiles, int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible) {
		ta(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, y, z, width, height, depth, mode, visible);
	}

	final RenderedModel obtainNode(ModelNative source, byte index, int depth, boolean flag) {
		ModelNative target = null;
		ModelNative spare = null;
		boolean pair = false;
		if (index <= 0 || index > 7) {
			target = spare = new ModelNative(this.context);
		} else {
			target = vertices[index - 1];
			spare = spareVertices[index - 1];
			pair = true;
		}
		source.ZA(spare, target, depth, pair, flag);
		spare.faces = source.faces;
		spare.groups = source.groups;
		return spare;
	}

	private final native void O(long handle, Renderer3 renderer, int[] x, int[] y, int[] z, short[] color, int count);

	private final native void f(long handle, long model, long state, int[] values, int x, int y);

	final void setOffset(GroundBase tiles, int x, int y) {
		H(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, y);
	}

	private final native void HA(long handle, RasterContext context, int width, int height);

	final void setStride(GroundBase tiles, int x, int y, int z) {
		Z(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, y, z);
	}

	NativeRasterizer(RasterContext context, int width, int height) {
		this.context = context;
		for (int index = 0; index < 7; index++) {
			spareVertices[index] = new ModelNative(this.context);
			vertices[index] = new ModelNative(this.context);
		}
		HA(this.nativeid, context, width, height);
	}

	private final native void M(long handle);

	private final native void UA(long handle, long model, long state, int[] mask, int count);

	final void updateMask(RenderedModel model, Renderer state, int[] is, int count) {
		UA(this.nativeid, ((ModelNative) model).nativeid, ((NativeState) state).nativeid, is, count);
	}

	private final native boolean n(long handle, long model, int x, int y, long state, boolean flag, int mode);

	private final void disposeNative() {
		W(this.nativeid);
	}
}
