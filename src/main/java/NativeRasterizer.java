/**
 * Wraps a native rasterizer identified by nativeid. Each package-level method casts its model,
 * state or tile arguments to ModelNative, NativeState or SpriteRenderer, takes their nativeid and
 * forwards to a private native method. The constructor builds seven spare and seven target
 * ModelNative objects before calling HA. obtainNode reuses the pair for slots 1 to 7, otherwise
 * makes one fresh node serving as both, then copies faces and groups from source.
 * bindToCurrentThread and releaseThread set or clear thread before calling M or W. finalize passes
 * the object to NativeHeap.release while nativeid is nonzero.
 */
final class NativeRasterizer implements NativeResource2 {

	private ModelNative[] spareModels = new ModelNative[7];
	long nativeid;
	private RasterContext context;
	Runnable thread;
	private ModelNative[] targetModels = new ModelNative[7];

	final void drawTriangle(RenderedModel model, RenderedModel other, int x, int y, int z, boolean flag) {
		r(this.nativeid, ((ModelNative) model).nativeid, ((ModelNative) other).nativeid, x, y, z, flag);
	}

	private final native void E(long handle, boolean flag);

	protected final void finalize() {
		if (nativeid != 0L) {
			NativeHeap.release(this, false);
		}
	}

	final void render(RenderedModel model, Renderer state, int[] hitbox, int slot, int frame) {
		f(this.nativeid, ((ModelNative) model).nativeid, ((NativeState) state).nativeid, hitbox, slot, frame);
	}

	private final native void W(long handle);

	private final native void r(long handle, long model, long other, int x, int y, int z, boolean flag);

	private final native boolean R(long handle, long model, int x, int y, long state, boolean flag);

	final boolean checkVisible(RenderedModel model, int x, int y, Renderer state, boolean flag, int mode) {
		return n(this.nativeid, ((ModelNative) model).nativeid, x, y, ((NativeState) state).nativeid, flag, mode);
	}

	private final native void Z(long handle, long tiles, int x, int z, int layer);

	final void shadeVertices(Renderer3 renderer, int[] positions, int[] indices, int[] attribs, short[] shades, int count) {
		O(this.nativeid, renderer, positions, indices, attribs, shades, count);
	}

	final void fillTriangle(Renderer3 renderer, int x1, int y1, int x2, int y2, int x3, int y3, int colour) {
		na(this.nativeid, renderer, x1, y1, x2, y2, x3, y3, colour);
	}

	final void bindToCurrentThread() {
		thread = Thread.currentThread();
		initNative();
	}

	private final native void e(long handle, long model, int[] positions, long state);

	private final native void ta(long handle, long tiles, int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible);

	private final native void H(long handle, long tiles, int x, int z);

	private final void initNative() {
		M(nativeid);
	}

	private final native void na(long handle, Renderer3 renderer, int x1, int y1, int x2, int y2, int x3, int y3, int colour);

	final boolean testHit(RenderedModel model, int x, int y, Renderer state, boolean flag) {
		return R(this.nativeid, ((ModelNative) model).nativeid, x, y, ((NativeState) state).nativeid, flag);
	}

	final void copyPositions(RenderedModel model, int[] positions, Renderer state) {
		e(this.nativeid, ((ModelNative) model).nativeid, positions, ((NativeState) state).nativeid);
	}

	@Override
	public final void w(boolean flag) {
		E(this.nativeid, flag);
	}

	final void releaseThread() {
		thread = null;
		disposeNative();
	}

	final void drawTiles(GroundBase tiles, int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible) {
		ta(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, y, z, width, height, depth, mode, visible);
	}

	final RenderedModel obtainNode(ModelNative source, byte slot, int depth, boolean flag) {
		ModelNative target = null;
		ModelNative spare = null;
		boolean pooled = false;
		if (slot <= 0 || slot > 7) {
			target = spare = new ModelNative(this.context);
		} else {
			target = targetModels[slot - 1];
			spare = spareModels[slot - 1];
			pooled = true;
		}
		source.ZA(spare, target, depth, pooled, flag);
		spare.faces = source.faces;
		spare.groups = source.groups;
		return spare;
	}

	private final native void O(long handle, Renderer3 renderer, int[] positions, int[] indices, int[] attribs, short[] shades, int count);

	private final native void f(long handle, long model, long state, int[] hitbox, int slot, int frame);

	final void drawTile(GroundBase tiles, int x, int z) {
		H(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, z);
	}

	private final native void HA(long handle, RasterContext context, int width, int height);

	final void drawTileLayer(GroundBase tiles, int x, int z, int layer) {
		Z(this.nativeid, ((SpriteRenderer) tiles).nativeid, x, z, layer);
	}

	NativeRasterizer(RasterContext context, int width, int height) {
		this.context = context;
		for (int index = 0; index < 7; index++) {
			spareModels[index] = new ModelNative(this.context);
			targetModels[index] = new ModelNative(this.context);
		}
		HA(this.nativeid, context, width, height);
	}

	private final native void M(long handle);

	private final native void UA(long handle, long model, long state, int[] hitbox, int count);

	final void updateMask(RenderedModel model, Renderer state, int[] hitbox, int count) {
		UA(this.nativeid, ((ModelNative) model).nativeid, ((NativeState) state).nativeid, hitbox, count);
	}

	private final native boolean n(long handle, long model, int x, int y, long state, boolean flag, int mode);

	private final void disposeNative() {
		W(this.nativeid);
	}
}
