import jaclib.memory.Buffer;
import jaclib.memory.Source;
import jaclib.memory.Stream;

// Stand-in for the hardware renderer behind RenderFactory (outside code, not rebuilt): it keeps what it is
// handed (textures' pixels, vertex buffers, the draw state) and draws nothing.
class HardwareToolkit extends RenderFactory {
	boolean alphaTextures = true;
	Renderer2 texture;
	TextureCombine colourCombine, alphaCombine;
	ColorSource source;
	int constantColour;
	final StandInTransform matrix = new StandInTransform();
	BufferCopier vertices;
	VertexLayoutBase layout;
	int drawFirst, drawCount;

	HardwareToolkit() {
		super(null);
	}

	static final class Texture implements Renderer2 {
		final int width, height;
		int[] argb;
		byte[] bytes;
		Sink filter;

		Texture(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public float scaleU(float u, int dummy) { return u / width; }
		public float scaleV(byte dummy, float v) { return v / height; }
		public void write(int dummy, Sink sink) { filter = sink; }
		public int getWidth(int dummy) { return width; }
		public void advance(int i) {}
		public int sampleIndex(int i) { return 0; }
		public boolean isActive(int i) { return true; }
		public void drawSpan(int[] dst, int px, int py, int flags, int offset, byte alpha, int w) {}
		public void drawTile(int flags, byte id, int curIndex, int velocity, int[] ramp, int depth, int offset, int spawnId) {}
		public void setFlags(boolean stage, boolean end, boolean debug) {}
		public void drawTexture(int x, int y, byte[] texture, int srcWidth, int srcHeight, int destX, int destY,
				TextureFormat paletteMap, int effect) {}
	}

	static final class VertexBuffer implements BufferCopier {
		int stride;
		Buffer buffer;

		public boolean resize(byte dummy, int stride, int size) {
			this.stride = stride;
			buffer = new Buffer(size);
			return true;
		}

		public Buffer allocate(boolean discard, int dummy) { return buffer; }
		public boolean commit(int dummy) { return true; }
		public void seek(int offset) {}
		public boolean copyFrom(int offset, int length, Source source, int sourceOffset) { return false; }
		public int lookup(byte dummy) { return stride; }
	}

	void prepareDraw(byte dummy) {}
	void bindTexture(Renderer2 texture, byte dummy) { this.texture = texture; }
	void setCombine(int stage, TextureCombine colour, TextureCombine alpha) { colourCombine = colour; alphaCombine = alpha; }
	void setSource(ColorSource source, int stage, byte dummy) { this.source = source; }
	void setConstantColor(int dummy, int argb) { constantColour = argb; }
	Renderer transform(boolean dummy) { return matrix; }
	void applyTransform(int dummy) {}
	void bindVertices(BufferCopier vertices, int stream, int dummy) { this.vertices = vertices; }
	void setVertexLayout(VertexLayoutBase layout, int dummy) { this.layout = layout; }
	void drawPrimitives(ObjectQueue type, int first, boolean dummy, int count) { drawFirst = first; drawCount = count; }
	boolean supportsFormat(int dummy, TextureFormat format, DataType type) { return alphaTextures; }

	Renderer2 createTexture(int width, int height, byte dummy, int[] argb, boolean mipmap) {
		Texture t = new Texture(width, height);
		t.argb = argb;
		return t;
	}

	Renderer2 createByteTexture(int dummy, int width, byte[] data, int height, DataType type, boolean mipmap) {
		Texture t = new Texture(width, height);
		t.bytes = data;
		return t;
	}

	BufferCopier createVertexBuffer(int dummy, boolean dynamic) { return new VertexBuffer(); }
	Stream openStream(int dummy, Buffer buffer) { return new Stream(buffer); }

	// Renderer3: draws nothing
	void dispose() {}
	void KA(int x1, int y1, int x2, int y2) {}
	void K(int[] clip) {}
	void aa(int x, int y, int width, int height, int argb, int mode) {}
	void U(int x, int y, int width, int argb, int mode) {}
	void P(int x, int y, int height, int argb, int mode) {}
	void drawThickLine(int x1, int y1, int x2, int y2, int argb, int mode, int width, int dash, int gap) {}
	void drawLine(int x1, int argb, int y1, int dummy, int y2, int x2) {}
	AbstractDrawer createSprite(int[] argb, int width, int height, int scanWidth, int offset, byte dummy) { return null; }
	AbstractDrawer createImageTexture(SpriteFrame frame, boolean dummy) { return null; }
	RenderBase createFont(GlyphMetrics metrics, SpriteFrame[] glyphs, boolean filtered) { return null; }
	AbstractDrawer captureSprite(int x, int y, int width, int height, boolean dummy) { return null; }
	int[] Y() { return new int[4]; }
	void DA(int centreX, int centreY, int zoomX, int zoomY) {}
	void H(int x, int y, int z, int[] out) {}
	void ya() {}
	void xa(float ambient) {}
	void ZA(int rgb, float a, float b, float dx, float dy, float dz) {}
	Renderer getState() { return matrix; }
	void setState(Renderer state) {}
	Renderer getDefaultState() { return matrix; }
	int getViewDistance() { return 0; }
	Renderer getCameraMatrix() { return matrix; }
	RenderedModel createModel(MeshBuilder mesh, int x, int y, int z, int flags) { return null; }
	void setParticles(int count, Sprite[] lights) {}
}
