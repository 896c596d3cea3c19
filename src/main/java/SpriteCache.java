// A sprite by index (entries), drawn by SpriteEntry.
final class SpriteCache {
	static Object cached;
	static SpriteCache[] entries;
	AbstractDrawer sprite;

	final SpriteCache resolve(byte dummy) {
		// Returns this entry itself.
		return this;
	}

	// Draws at (x, y), stretched to width x height unless -1, with opacity 0..255 unless -1 (opaque).
	final void draw(int dummy, Renderer3 target, int y, int opacity, int height, int x, int width, int mode) {
		// -1 is a sentinel, so it cannot be used as a real size.
		if (width == -1)
			width = sprite.getWidth();
		if (height == -1)
			height = sprite.getHeight();
		if (opacity == -1)
			sprite.drawQuadSolidAt(x, y, width, height);
		else
			sprite.drawQuadWide(x, y, width, height, 0, opacity << 24 | 0xffffff, 1);
	}
}
