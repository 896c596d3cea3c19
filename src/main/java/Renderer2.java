/**
 * Extends SoundSink with per-index queries for a sample index, width and active state, scaling of
 * U and V values, drawing of spans, tiles and palette-mapped textures, and a setter for three
 * flags.
 */
interface Renderer2 extends SoundSink {
	int sampleIndex(int i);

	boolean isActive(int i);

	float scaleV(byte dummy, float v);

	void drawSpan(int[] dst, int px, int py, int flags, int offset, byte alpha, int w);

	void drawTile(int flags, byte id, int curIndex, int velocity, int[] ramp, int depth, int offset, int spawnId);

	float scaleU(float u, int dummy);

	void setFlags(boolean stage, boolean end, boolean debug);

	void drawTexture(int x, int y, byte[] texture, int srcWidth, int srcHeight, int destX, int destY,
			TextureFormat paletteMap, int effect);

	int getWidth(int index);
}
