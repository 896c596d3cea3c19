/**
 * Draws character glyphs as alpha masks, blended in one colour onto a RenderTarget's int pixel
 * array. The constructor turns each SpriteFrame into a byte mask plus x and y offsets, all indexed
 * by character code. render or fa adds those offsets, trims the glyph rectangle to the target's
 * clip bounds, and passes start indexes and per-row skips to a blend loop. When a SpanBase is
 * given, blendClipped also limits each row to that span's horizontal run.
 */
final class TileRenderer2 extends RenderBase {
	private int[] widths;
	private int[] heights;
	private RenderTarget surface;
	private byte[][] alphaMasks;
	private int[] offsetY;
	private int[] offsetX;

	/**
	 * Without a span this is the same as fa. Otherwise the same clipping runs, and the result goes
	 * to blendClipped together with the unclipped mask width.
	 */
	final void render(char c, int x, int y, int colour, boolean textured, SpanBase span, int spanX, int spanY) {
		if (span == null) {
			fa(c, x, y, colour, textured);
			return;
		}

		x += offsetX[c];
		y += offsetY[c];
		int tileWidth = widths[c];
		int tileHeight = heights[c];
		int pitch = surface.stride;
		int destIndex = x + y * pitch;
		// skipAfterRow moves the destination index from the end of one drawn row to the start of
		// the next; skipSrc does the same in the mask.
		int skipAfterRow = pitch - tileWidth;
		int skipSrc = 0;
		int srcIndex = 0;

		if (y < surface.clipTop) {
			int delta = surface.clipTop - y;
			tileHeight -= delta;
			y = surface.clipTop;
			srcIndex += delta * tileWidth;
			destIndex += delta * pitch;
		}

		if (y + tileHeight > surface.clipBottom) {
			tileHeight -= y + tileHeight - surface.clipBottom;
		}

		// A glyph 10 wide at x -3 with clipLeft 0 gives delta 3: 7 columns are drawn, both indexes
		// start 3 in, and each row skips 3 more mask bytes and 3 more pixels.
		if (x < surface.clipLeft) {
			int delta = surface.clipLeft - x;
			tileWidth -= delta;
			x = surface.clipLeft;
			srcIndex += delta;
			destIndex += delta;
			skipSrc += delta;
			skipAfterRow += delta;
		}

		if (x + tileWidth > surface.clipRight) {
			int delta = x + tileWidth - surface.clipRight;
			tileWidth -= delta;
			skipSrc += delta;
			skipAfterRow += delta;
		}

		// A fully clipped glyph ends up with a non-positive width or height and draws nothing.
		if (tileWidth > 0 && tileHeight > 0) {
			blendClipped(alphaMasks[c], surface.pixels, colour, srcIndex, destIndex, tileWidth, tileHeight, skipAfterRow, skipSrc, x, y, widths[c], span, spanX, spanY);
		}
	}

	/**
	 * Uses the same offset and clip steps as render, but with no span limit.
	 */
	final void fa(char c, int x, int y, int colour, boolean textured) {
		x += offsetX[c];
		y += offsetY[c];
		int tileWidth = widths[c];
		int tileHeight = heights[c];
		int pitch = surface.stride;
		int destIndex = x + y * pitch;
		int skipAfterRow = pitch - tileWidth;
		int srcIndex = 0;
		int srcPad = 0;

		if (y < surface.clipTop) {
			int delta = surface.clipTop - y;
			tileHeight -= delta;
			y = surface.clipTop;
			srcIndex += delta * tileWidth;
			destIndex += delta * pitch;
		}

		if (y + tileHeight > surface.clipBottom) {
			tileHeight -= y + tileHeight - surface.clipBottom;
		}

		if (x < surface.clipLeft) {
			int delta = surface.clipLeft - x;
			tileWidth -= delta;
			x = surface.clipLeft;
			srcIndex += delta;
			destIndex += delta;
			srcPad += delta;
			skipAfterRow += delta;
		}

		if (x + tileWidth > surface.clipRight) {
			int delta = x + tileWidth - surface.clipRight;
			tileWidth -= delta;
			srcPad += delta;
			skipAfterRow += delta;
		}

		if (tileWidth > 0 && tileHeight > 0) {
			blendSpan(alphaMasks[c], surface.pixels, colour, srcIndex, destIndex, tileWidth, tileHeight, skipAfterRow, srcPad);
		}
	}

	/**
	 * The loops count up from -height and -width to 0. Red and blue are scaled together in one
	 * multiply and green separately, weighting the colour by the mask value and the old pixel by
	 * 256 minus it; a zero mask byte leaves the pixel untouched.
	 */
	private final void blendSpan(byte[] alpha, int[] dst, int colour, int srcIndex, int destIndex, int width, int height, int destNextLine, int srcSkip) {
		for (int y = -height; y < 0; ++y) {
			for (int x = -width; x < 0; ++x) {
				int value = alpha[srcIndex++] & 0xFF;
				if (value != 0) {
					// For colour 0xFF0000 and mask 128, 0xFF0000*128 is 0x7F800000, which is
					// masked to 0x7F000000 and shifted to 0x7F0000: half-intensity red, before the
					// old pixel's share is added.
					int sum = (((colour & 0x00FF00FF) * value & 0xFF00FF00) >> 8) + (((colour & 0x0000FF00) * value & 0x00FF0000) >> 8);
					int inv = 256 - value;
					sum += (((dst[destIndex] & 0x00FF00FF) * inv & 0xFF00FF00) >> 8) + (((dst[destIndex] & 0x0000FF00) * inv & 0x00FF0000) >> 8);
					dst[destIndex++] = sum;
				} else {
					++destIndex;
				}
			}
			destIndex += destNextLine;
			srcIndex += srcSkip;
		}
	}

	/**
	 * Span row y starts at rowOffsets[y - spanY] + spanX and is rowLengths[y - spanY] long; glyph
	 * rows above spanY or below the span's last row are not drawn.
	 */
	private final void blendClipped(byte[] alpha, int[] dst, int colour, int srcIndex, int destIndex, int width, int height, int destNextLine, int srcSkip, int startX, int startY, int maskStride, SpanBase span, int spanX, int spanY) {
		SpanData spanData = (SpanData)span;
		int[] rowOffsets = spanData.rowOffsets;
		int[] rowLengths = spanData.rowLengths;
		int clipStartX = startX - surface.clipLeft;
		int startLine = startY;

		// Rows above the span are skipped using maskStride, the full glyph width, which matches
		// the width plus srcSkip that each later row advances.
		if (spanY > startLine) {
			startLine = spanY;
			destIndex += (spanY - startY) * surface.stride;
			srcIndex += (spanY - startY) * maskStride;
		}

		int endLine = spanY + rowOffsets.length < startY + height ? spanY + rowOffsets.length : startY + height;

		for (int y = startLine; y < endLine; ++y) {
			int spanLeft = rowOffsets[y - spanY] + spanX;
			int spanWidth = rowLengths[y - spanY];
			int drawWidth = width;

			// A row is skipped whole when its span ends before the drawn area or starts beyond its
			// width.
			if (clipStartX > spanLeft) {
				int delta = clipStartX - spanLeft;
				if (delta >= spanWidth) {
					srcIndex += width + srcSkip;
					destIndex += width + destNextLine;
					continue;
				}
				spanWidth -= delta;
			} else {
				int delta = spanLeft - clipStartX;
				if (delta >= width) {
					srcIndex += width + srcSkip;
					destIndex += width + destNextLine;
					continue;
				}
				srcIndex += delta;
				drawWidth -= delta;
				destIndex += delta;
			}

			// With width 10, clipStartX 5 and a span from 8 of length 4: delta 3 shifts both
			// indexes, drawWidth becomes 7, only 4 pixels are drawn and rightClip is 3, so 3 + 4 +
			// 3 covers the row's 10.
			int rightClip = 0;
			if (drawWidth < spanWidth) {
				spanWidth = drawWidth;
			} else {
				rightClip = drawWidth - spanWidth;
			}

			for (int x = -spanWidth; x < 0; ++x) {
				int value = alpha[srcIndex++] & 0xFF;
				if (value != 0) {
					int sum = (((colour & 0x00FF00FF) * value & 0xFF00FF00) >> 8) + (((colour & 0x0000FF00) * value & 0x00FF0000) >> 8);
					int inv = 256 - value;
					sum += (((dst[destIndex] & 0x00FF00FF) * inv & 0xFF00FF00) >> 8) + (((dst[destIndex] & 0x0000FF00) * inv & 0x00FF0000) >> 8);
					dst[destIndex++] = sum;
				} else {
					++destIndex;
				}
			}

			srcIndex += rightClip + srcSkip;
			destIndex += rightClip + destNextLine;
		}
	}

	/**
	 * widths and heights are kept as given and, like the masks and offsets, are indexed by
	 * character code, so c must be below frames.length.
	 */
	TileRenderer2(RenderTarget target, GlyphMetrics metrics, SpriteFrame[] frames, int[] widths, int[] heights) {
		super(target, metrics);
		this.surface = target;
		this.widths = widths;
		this.heights = heights;
		alphaMasks = new byte[frames.length][];
		offsetY = new int[frames.length];
		offsetX = new int[frames.length];

		for (int i = 0; i < frames.length; ++i) {
			SpriteFrame frame = frames[i];
			if (frame.alpha == null) {
				// Without an alpha channel every non-zero pixel becomes fully opaque.
				byte[] pixels = frame.pixels;
				byte[] mask = alphaMasks[i] = new byte[pixels.length];
				for (int j = 0; j < pixels.length; ++j) {
					// -1 reads back as 255 through & 0xFF, so such pixels almost fully replace the
					// destination.
					mask[j] = (byte)(pixels[j] == 0 ? 0 : -1);
				}
			} else {
				alphaMasks[i] = frame.alpha;
			}
			offsetY[i] = frame.offsetY;
			offsetX[i] = frame.offsetX;
		}
	}
}
