// A drawing surface of the native toolkit; the library keeps its state, so the Java side only names it.
final class RenderState2 extends BaseDecoder {
	private RasterContext context;

	RenderState2(RasterContext context, int id) {
		this.context = context;
	}

	// Called at the start of every frame.
	final void r() {
	}

	final void ga() {
		context = null;
	}
}
