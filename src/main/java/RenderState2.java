// A drawing surface of the native toolkit; the library keeps its state, so the Java side only names it.
final class RenderState2 extends BaseDecoder {
	RenderState2(RasterContext context, int id) {
	}

	// Called at the start of every frame.
	final void startFrame() {
	}

	final void dispose() {
	}
}
