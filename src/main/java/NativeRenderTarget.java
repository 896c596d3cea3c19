// Off-screen target of the native toolkit: a texture with its depth buffer.
final class NativeRenderTarget {
	NativeRenderer2 texture;
	NativeDepthBuffer depthBuffer;

	NativeRenderTarget(RasterContext context, NativeRenderer2 texture, NativeDepthBuffer depthBuffer) {
		this.texture = texture;
		this.depthBuffer = depthBuffer;
	}
}
