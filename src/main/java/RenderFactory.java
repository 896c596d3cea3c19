/*
 * Defines, on top of Renderer3, the abstract hardware operations that a concrete toolkit must
 * implement. These create textures and vertex buffers, set per-stage combine and colour sources,
 * bind textures and vertices, and issue draws. Only the constructor has a body.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

// The hardware toolkit: textures, vertex buffers and the fixed-function draw state.
abstract class RenderFactory extends Renderer3 {
	VertexLayoutBase glyphLayout;

	/**
	 * Forwards the texture source straight to Renderer3.
	 */
	RenderFactory(TextureSource textureSource) {
		super(textureSource);
	}

	abstract void prepareDraw(byte dummy);

	abstract void bindTexture(Renderer2 texture, byte dummy);

	abstract void setCombine(int stage, TextureCombine colour, TextureCombine alpha);

	abstract void setSource(ColorSource source, int stage, byte dummy);

	abstract void setConstantColor(int dummy, int argb);

	abstract Renderer transform(boolean dummy);

	abstract void applyTransform(int dummy);

	abstract void bindVertices(BufferCopier vertices, int stream, int dummy);

	abstract void setVertexLayout(VertexLayoutBase layout, int dummy);

	abstract void drawPrimitives(ObjectQueue type, int first, boolean dummy, int count);

	abstract boolean supportsFormat(int dummy, TextureFormat format, DataType type);

	abstract Renderer2 createTexture(int width, int height, byte dummy, int[] argb, boolean mipmap);

	/**
	 * Unlike createTexture, this takes width before the data and height after it.
	 */
	abstract Renderer2 createByteTexture(int dummy, int width, byte[] data, int height, DataType type, boolean mipmap);

	abstract BufferCopier createVertexBuffer(int dummy, boolean dynamic);

	abstract Stream openStream(int dummy, Buffer buffer);
}
