final class RenderTarget extends Renderer3 {
	int[] pixels;
	int width;
	int height;
	int stride;
	int clipLeft;
	int clipTop;
	int clipRight;
	int clipBottom;
	private int[] projection = new int[4];
	private Renderer state = new StandInTransform();
	private final Renderer defaultState = new StandInTransform();
	private float ambient;
	private int sunColour;
	private float[] sun = new float[5];
	private Sprite[] lights;
	private int lightCount;

	RenderTarget(int[] pixels, int width, int height) {
		super(null);
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		// Rows are packed, so the stride is the width.
		this.stride = width;
		// The clip starts as the whole target.
		KA(0, 0, width, height);
	}

	// 0 writes the colour, 1 blends it by its alpha, 2 adds it scaled by its alpha
	static final int mix(int dst, int src, int mode) {
		if (mode == 0) return src;
		// Alpha 0-255 from the top byte; only modes 1 and 2 use it.
		int a = src >>> 24;
		// Maps 255 to 256 so full alpha copies the source exactly, while 0 stays 0; 128 becomes
		// 129.
		a += a >>> 7;
		if (mode == 1) {
			// Modes 1 and 2 return alpha 0, while mode 0 keeps the source's alpha.
			int ia = 256 - a;
			// Red and blue share one multiply and green gets the other; src 0x80FF0000 over
			// 0x000000FF gives 0x0080007E.
			return ((src & 0xff00ff) * a + (dst & 0xff00ff) * ia & 0xff00ff00 | (src & 0xff00) * a + (dst & 0xff00) * ia & 0xff0000) >>> 8;
		}
		// Any mode other than 0 and 1 adds, clamping each channel at 255; 200 plus a full-alpha
		// 100 gives 255.
		int r = (dst >> 16 & 0xff) + ((src >> 16 & 0xff) * a >> 8);
		int g = (dst >> 8 & 0xff) + ((src >> 8 & 0xff) * a >> 8);
		int b = (dst & 0xff) + ((src & 0xff) * a >> 8);
		return (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
	}

	final boolean C() {
		// True once dispose has run.
		return pixels == null;
	}

	final void dispose() {
		pixels = null;
	}

	final void K(int[] clip) {
		// clip needs at least 4 entries: left, top, right, bottom.
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	final void KA(int x1, int y1, int x2, int y2) {
		// Clamps to the target; a right edge below the left (or bottom above top) leaves an empty
		// clip, so nothing draws.
		clipLeft = x1 < 0 ? 0 : x1;
		clipTop = y1 < 0 ? 0 : y1;
		clipRight = x2 > width ? width : x2;
		clipBottom = y2 > height ? height : y2;
	}

	final void T(int x1, int y1, int x2, int y2) {
		// Intersects with the current clip, so it can only shrink it; KA resets it.
		if (clipLeft < x1) clipLeft = x1;
		if (clipTop < y1) clipTop = y1;
		if (clipRight > x2) clipRight = x2;
		if (clipBottom > y2) clipBottom = y2;
	}

	final void aa(int x, int y, int width, int height, int argb, int mode) {
		// Rows above the clip start at clipTop; width and columns are clipped in U.
		for (int row = y < clipTop ? clipTop : y; row < y + height && row < clipBottom; row++)
			U(x, row, width, argb, mode);
	}

	final void U(int x, int y, int width, int argb, int mode) {
		// Right and bottom clip edges are exclusive.
		if (y < clipTop || y >= clipBottom) return;
		int end = x + width > clipRight ? clipRight : x + width;
		// pos is the row start; columns left of the clip start at clipLeft, and a width of 0 or
		// less draws nothing.
		for (int pos = y * stride, px = x < clipLeft ? clipLeft : x; px < end; px++)
			pixels[pos + px] = mix(pixels[pos + px], argb, mode);
	}

	final void P(int x, int y, int height, int argb, int mode) {
		// Columns outside the clip draw nothing; rows are clipped to clipTop..clipBottom.
		if (x < clipLeft || x >= clipRight) return;
		int end = y + height > clipBottom ? clipBottom : y + height;
		for (int py = y < clipTop ? clipTop : y; py < end; py++)
			pixels[py * stride + x] = mix(pixels[py * stride + x], argb, mode);
	}

	final void drawLine(int x1, int argb, int y1, int dummy, int y2, int x2) {
		// Integer line stepping with dy kept negative, so err = dx + dy tracks the error without
		// division.
		int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
		for (int err = dx + dy;;) {
			// Clipped per pixel, always blended as mode 1.
			if (x1 >= clipLeft && x1 < clipRight && y1 >= clipTop && y1 < clipBottom)
				pixels[y1 * stride + x1] = mix(pixels[y1 * stride + x1], argb, 1);
			// Checked after plotting, so both endpoints are drawn.
			if (x1 == x2 && y1 == y2) return;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}

	// each dash is a quad filled through SpanBuffer, which blends (mode 1)
	final void drawThickLine(int x1, int y1, int x2, int y2, int argb, int mode, int width, int dash, int gap) {
		double length = Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
		// A zero-length line draws nothing and avoids dividing by zero below.
		if (length == 0) return;
		double ux = (x2 - x1) / length, uy = (y2 - y1) / length;
		// The normal is half the width long, so the quad spans width pixels across the line.
		double nx = -uy * width / 2, ny = ux * width / 2;
		// Each dash starts dash + gap after the last; length 25, dash 10, gap 5 draws 0-10 and
		// 15-25.
		for (double s = 0; s < length; s += dash + gap) {
			// A dash of 0 or less draws one solid quad, and the last dash is cut at the line's
			// end.
			double e = dash <= 0 || s + dash > length ? length : s + dash;
			double ax = x1 + ux * s, ay = y1 + uy * s, bx = x1 + ux * e, by = y1 + uy * e;
			// Corners in order: start and end on one side, then end and start on the other, so the
			// quad does not cross itself.
			SpanBuffer.renderSpansUnclipped(this, new int[] {(int) Math.round(ax + nx), (int) Math.round(ay + ny), (int) Math.round(bx + nx),
				(int) Math.round(by + ny), (int) Math.round(bx - nx), (int) Math.round(by - ny), (int) Math.round(ax - nx), (int) Math.round(ay - ny)}, argb);
			if (dash <= 0) return;
		}
	}

	final AbstractDrawer createSprite(int[] argb, int width, int height, int scanWidth, int offset, byte dummy) {
		int[] copy = new int[width * height];
		for (int y = 0; y < height; y++)
			System.arraycopy(argb, offset + y * scanWidth, copy, y * width, width);
		return new SoftwareSprite(this, copy, width, height);
	}

	// 1-bit glyphs draw through SpriteBlitter, filtered (alpha) ones through TileRenderer2
	final RenderBase createFont(GlyphMetrics metrics, SpriteFrame[] glyphs, boolean filtered) {
		int[] widths = new int[glyphs.length], heights = new int[glyphs.length];
		for (int i = 0; i < glyphs.length; i++) {
			widths[i] = glyphs[i].width;
			heights[i] = glyphs[i].height;
		}
		return filtered ? new TileRenderer2(this, metrics, glyphs, widths, heights) : new SpriteBlitter(this, metrics, glyphs, widths, heights);
	}

	final AbstractDrawer createImageTexture(SpriteFrame frame, boolean dummy) {
		return new SoftwareSprite(this, frame.toArgbPixels(), frame.getWidth(), frame.getHeight());
	}

	// opaque: the copied pixels get full alpha, so the sprite draws like the screen looked
	final AbstractDrawer captureSprite(int x, int y, int width, int height, boolean opaque) {
		int[] copy = new int[width * height];
		// what lies outside the target captures as transparent
		for (int row = 0; row < height && y + row < this.height; row++)
			for (int col = 0; col < width && x + col < this.width; col++)
				copy[row * width + col] = pixels[(y + row) * stride + x + col] | (opaque ? 0xff000000 : 0);
		return new SoftwareSprite(this, copy, width, height);
	}

	// stand-in: the software 3-D rasterizer is not rebuilt; the projection is kept, nothing is drawn
	final int[] Y() {
		// Returns a copy, so callers cannot change the kept projection; the order is centre x,
		// centre y, zoom x, zoom y.
		return projection.clone();
	}

	// stand-in: keeps the projection centre and zoom only
	final void DA(int centreX, int centreY, int zoomX, int zoomY) {
		// Same order that Y returns.
		projection[0] = centreX;
		projection[1] = centreY;
		projection[2] = zoomX;
		projection[3] = zoomY;
	}

	// stand-in: every point is behind the camera (depth -1), so nothing 3-D is drawn
	final void H(int x, int y, int z, int[] out) {
		// out needs at least 3 entries; x and y pass through unprojected and z is not used.
		out[0] = x;
		out[1] = y;
		out[2] = -1;
	}

	// stand-in: there is no depth buffer to clear
	final void ya() {
	}

	// stand-in: keeps the ambient light only
	final void xa(float ambient) {
		// Only stored; nothing in this class reads it back.
		this.ambient = ambient;
	}

	// stand-in: keeps the sun light only
	final void ZA(int rgb, float a, float b, float dx, float dy, float dz) {
		// sun holds a, b, then the direction dx, dy, dz.
		sunColour = rgb;
		sun[0] = a;
		sun[1] = b;
		sun[2] = dx;
		sun[3] = dy;
		sun[4] = dz;
	}

	// stand-in: keeps the transform only
	final Renderer getState() {
		// Returns the same object as getCameraMatrix, so setState changes both.
		return state;
	}

	// stand-in: keeps the transform only
	final void setState(Renderer state) {
		this.state = state;
	}

	// stand-in: keeps the transform only
	final Renderer getDefaultState() {
		// A separate object from the initial state, and the field is final, so it is never
		// replaced.
		return defaultState;
	}

	// stand-in: no 3-D view, so no view distance
	final int getViewDistance() {
		return 0;
	}

	// stand-in: the camera is the kept transform
	final Renderer getCameraMatrix() {
		return state;
	}

	// stand-in: keeps the lights only
	final void setParticles(int count, Sprite[] lights) {
		// The array is kept as given, not copied; count is not checked against its length.
		this.lights = lights;
		lightCount = count;
	}

	// stand-in: a model that keeps its bounds and draws nothing
	final RenderedModel createModel(MeshBuilder mesh, int x, int y, int z, int flags) {
		return new StandInModel(mesh);
	}
}
