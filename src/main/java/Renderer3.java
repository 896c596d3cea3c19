/**
 * Abstract drawing toolkit whose subclasses do all real work: 2D rectangles, lines and clipping,
 * sprite, font and model creation, camera projection, lighting and render state. The base class
 * keeps only the TextureSource it was built with and routes releaseNative to dispose, so either
 * entry point ends in the subclass's cleanup.
 */
abstract class Renderer3 {
	TextureSource textureSource;

	/**
	 * Keeps the given source in a package-visible field that subclasses read directly.
	 */
	Renderer3(TextureSource textureSource) {
		this.textureSource = textureSource;
	}

	/**
	 * The byte argument is not read; this only forwards to the subclass's dispose.
	 */
	final void releaseNative(byte dummy) {
		dispose();
	}

	abstract void dispose();

	abstract void KA(int x1, int y1, int x2, int y2);

	abstract void K(int[] clip);

	abstract void aa(int x, int y, int width, int height, int argb, int mode);

	abstract void U(int x, int y, int width, int argb, int mode);

	abstract void P(int x, int y, int height, int argb, int mode);

	abstract void drawThickLine(int x1, int y1, int x2, int y2, int argb, int mode, int width, int dash, int gap);

	/**
	 * Arguments run x1, argb, y1, dummy, y2, x2, not in point order, so any caller or subclass
	 * must keep this exact sequence.
	 */
	abstract void drawLine(int x1, int argb, int y1, int dummy, int y2, int x2);

	abstract AbstractDrawer createSprite(int[] argb, int width, int height, int scanWidth, int offset, byte dummy);

	abstract AbstractDrawer createImageTexture(SpriteFrame frame, boolean dummy);

	abstract RenderBase createFont(GlyphMetrics metrics, SpriteFrame[] glyphs, boolean filtered);

	abstract AbstractDrawer captureSprite(int x, int y, int width, int height, boolean dummy);

	abstract int[] Y();

	abstract void DA(int centreX, int centreY, int zoomX, int zoomY);

	abstract void H(int x, int y, int z, int[] out);

	abstract void ya();

	abstract void xa(float ambient);

	abstract void ZA(int rgb, float a, float b, float dx, float dy, float dz);

	abstract Renderer getState();

	abstract void setState(Renderer state);

	abstract Renderer getDefaultState();

	abstract int getViewDistance();

	abstract Renderer getCameraMatrix();

	abstract RenderedModel createModel(MeshBuilder mesh, int x, int y, int z, int flags);

	abstract void setParticles(int count, Sprite[] lights);
}
