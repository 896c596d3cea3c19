// Stand-in for a 3D transform of the toolkits whose 3D side is not rebuilt (the software toolkit's rasterizer and
// the hardware renderer): it keeps the translation it is given and transforms nothing.
final class StandInTransform extends Renderer {
	int x, y, z;

	void translate(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	void setData(int[] data) {}
	void setOffsetY(int offset) {}
	void copyFrom(Renderer other) {}
	void setAlpha(int alpha) {}
	void flush() {}
	void transform(int x, int y, int z, int[] out) {}
	void setScaleX(int scale) {}
	void setClip(int clip) {}
	void drawRegion(int x, int y, int width, int height, int offsetX, int offsetY) {}
	Renderer duplicate() { return new StandInTransform(); }
	void drawTexture(int x, int y, int count, int[] data) {}
	void setScaleY(int scale) {}
	void setColor(int color) {}
	void drawLine(int x, int y, int length) {}
	void drawMasked(int x, int y, int count, int[] data) {}
}
