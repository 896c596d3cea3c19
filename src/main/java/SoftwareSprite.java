final class SoftwareSprite extends PolygonRasterizer {
	int[] pixels;

	SoftwareSprite(RenderTarget target, int[] pixels, int width, int height) {
		super(target, width, height);
		this.pixels = pixels;
	}

	private static final void setColour(int colour) {
		color = colour;
		// With >>>, alpha is always 0..255, even when the top bit of the colour is set.
		alpha = colour >>> 24;
		invAlpha = 256 - alpha;
		red = colour >> 16 & 0xff;
		green = colour >> 8 & 0xff;
		blue = colour & 0xff;
		// The colour premultiplied by (256 - alpha) for mode 2. Example: alpha 0x40 gives invAlpha
		// 192, and red 0xff becomes 0xbf.
		blendedColor = ((colour & 0xff00ff) * invAlpha & 0xff00ff00 | (colour & 0xff00) * invAlpha & 0xff0000) >>> 8;
	}

	// colour modes: 0 tints by the colour, 1 keeps the pixel, 2 mixes the colour in by (256 - its alpha), 3 paints the colour
	private static final int shade(int p, int mode) {
		if (mode == 1) return p;
		// The pixel alpha is scaled by (alpha+1)/256, so colour alpha 255 keeps it unchanged.
		int a = (p >>> 24) * (alpha + 1) >> 8;
		if (mode == 0)
			return a << 24 | (p >> 16 & 0xff) * (red + 1) >> 8 << 16 | (p >> 8 & 0xff) * (green + 1) >> 8 << 8 | (p & 0xff) * (blue + 1) >> 8;
		if (mode == 2)
			return (p & 0xff000000) | (((p & 0xff00ff) * alpha & 0xff00ff00 | (p & 0xff00) * alpha & 0xff0000) >>> 8) + blendedColor;
		return a << 24 | color & 0xffffff;
	}

	// blend 0 copies every pixel that is not fully transparent; 1 and 2 as RenderTarget.mix
	private static final void put(int[] dst, int pos, int src, int blend) {
		if (blend != 0) dst[pos] = RenderTarget.mix(dst[pos], src, blend);
		else if (src >>> 24 != 0) dst[pos] = src;
	}

	final void drawQuadFull(int x, int y, int w, int h, int mode, int colour, int blend, int unused) {
		// Empty or negative sizes draw nothing.
		if (w <= 0 || h <= 0) return;
		setColour(colour);
		RenderTarget t = target;
		int frameW = getWidth(), frameH = getHeight();
		// Loop starts are clamped to the clip, and the loops end at the clip edges.
		for (int py = y < t.clipTop ? t.clipTop : y; py < y + h && py < t.clipBottom; py++) {
			// Maps the target row to a frame row, then drops the padding; rows landing in padding
			// are skipped. Example: h = 2 * frameH, py - y = 10 gives frame row 5.
			int v = (py - y) * frameH / h - padTop;
			if (v < 0 || v >= height) continue;
			for (int px = x < t.clipLeft ? t.clipLeft : x; px < x + w && px < t.clipRight; px++) {
				int u = (px - x) * frameW / w - padLeft;
				if (u >= 0 && u < width) put(t.pixels, py * t.stride + px, shade(pixels[v * width + u], mode), blend);
			}
		}
	}

	final void drawUnscaled(int x, int y, int mode, int colour, int blend) {
		// The full frame size, so the sprite draws 1:1 with its padding.
		drawQuadFull(x, y, getWidth(), getHeight(), mode, colour, blend, 1);
	}

	// mask rows start at clipLeft + maskX + rowOffsets[y - maskY], as for the fonts
	final void blit(int x, int y, SpanBase span, int maskX, int maskY) {
		SpanData mask = (SpanData) span;
		RenderTarget t = target;
		// Padding places the stored pixels at their spot in the frame.
		x += padLeft;
		y += padTop;
		for (int row = 0; row < height; row++) {
			int py = y + row, r = py - maskY;
			if (py < t.clipTop || py >= t.clipBottom || r < 0 || r >= mask.rowOffsets.length) continue;
			int start = t.clipLeft + maskX + mask.rowOffsets[r], end = start + mask.rowLengths[r];
			for (int col = 0; col < width; col++) {
				int px = x + col;
				// Always blend 1, with pixels drawn unshaded.
				if (px >= start && px < end && px >= t.clipLeft && px < t.clipRight) put(t.pixels, py * t.stride + px, pixels[row * width + col], 1);
			}
		}
	}

	final void drawFlat(int mode, int blend) {
		drawAffine(mode, blend, null, null, 0, 0);
	}

	final void drawSlices(int[] rowOffsets, int[] rowLengths, int xOffset, int yOffset) {
		// spanHeight is negative, so the mask rows count up toward yOffset.
		drawAffine(1, 1, rowOffsets, rowLengths, xOffset - target.clipLeft, yOffset + spanHeight);
	}

	// walks the box set up by PolygonRasterizer (negative spanWidth/spanHeight), sampling the texel under each pixel centre
	private final void drawAffine(int mode, int blend, int[] rowOffsets, int[] rowLengths, int maskX, int maskRow) {
		int[] dst = target.pixels;
		int rowU = texStartU + startA, rowV = texStartV + startB, rowPos = startOffset;
		// j counts up from the negative spanHeight to 0; u and v step by gradC and gradD per row.
		for (int j = spanHeight; j < 0; j++, maskRow++, rowU += gradC, rowV += gradD, rowPos += stride) {
			int from = 0, to = -spanWidth;
			if (rowOffsets != null) {
				if (maskRow < 0 || maskRow >= rowOffsets.length) continue;
				// The mask narrows each row to its run, shifted by maskX; rows outside the mask
				// are skipped.
				if (from < rowOffsets[maskRow] - maskX) from = rowOffsets[maskRow] - maskX;
				if (to > rowOffsets[maskRow] + rowLengths[maskRow] - maskX) to = rowOffsets[maskRow] + rowLengths[maskRow] - maskX;
			}
			for (int i = from; i < to; i++) {
				// u and v are 12-bit fixed point, 4096 per texel, checked before the shift so
				// negatives never index. Example: 6144 is texel 1.
				int u = rowU + i * gradA, v = rowV + i * gradB;
				if (u >= 0 && v >= 0 && (u >>= 12) < width && (v >>= 12) < height) put(dst, rowPos + i, shade(pixels[v * width + u], mode), blend);
			}
		}
	}

	// the sprite laid along the line, its top edge from (x1,y1) to (x2,y2), tinted by the colour
	final void drawLine(int x1, int y1, int x2, int y2, int colour, int blend) {
		// Float products keep large coordinate differences from overflowing int.
		float length = (float) Math.sqrt((float) (x2 - x1) * (x2 - x1) + (float) (y2 - y1) * (y2 - y1));
		// A zero-length line draws nothing, which also avoids dividing by zero.
		if (length == 0) return;
		// The perpendicular scaled to the sprite height. Example: (0,0) to (10,0), height 8 gives
		// (0, 8).
		float nx = -(y2 - y1) * getHeight() / length, ny = (x2 - x1) * getHeight() / length;
		drawPolygon(x1, y1, x2, y2, x1 + nx, y1 + ny, 0, colour, blend, 1);
	}

	// sampling settings: the software sampler is nearest-neighbour and unwrapped, so there is nothing to set
	final void setBounds(int wrapU, int wrapV, int filter) {
	}

	// texture filter of a hardware texture: nothing to set for a software sprite
	public final void write(int stage, Sink sink) {
	}

	// texture animation step of a hardware texture: nothing to set for a software sprite
	public final void advance(int step) {
	}
}
