/**
 * Draws single-colour glyph masks (one byte per pixel, nonzero meaning set) into a RenderTarget's
 * int pixel array. Output is clipped to the target's clip box and, optionally, to a span shape
 * that gives one run per screen row. render falls back to fa when no span is given. Both clip the
 * glyph rectangle and track where mask and destination reading starts and how much to skip at each
 * row end. Then they fill solidly for fully opaque colours, blend for partly transparent ones, and
 * draw nothing when alpha is zero. Per-glyph masks and offsets are taken from the frames at
 * construction and indexed by the glyph char.
 */
final class SpriteBlitter extends RenderBase
{

	private RenderTarget	target;
	private int[]			yOffsets;
	private int[]			widths;
	private int[]			xOffsets;
	private int[]			heights;
	/**
	 * Each mask is read row by row with a row length of widths[glyph], so it needs at least
	 * widths[glyph] * heights[glyph] bytes.
	 */
	private byte[][]		masks;

	private final void fillMaskedRows(byte[] mask, int[] dest, int color, int maskPos, int destPos, int width, int height,
			int destStep, int maskStep, int left, int top, int maskRowStride, SpanBase span, int spanX, int spanY)
	{
		SpanData spanData = (SpanData)span;
		int[] starts = spanData.rowOffsets;
		int[] lengths = spanData.rowLengths;
		// If the span starts below the sprite top, both cursors move down (spanY - top) rows,
		// using the full mask width as the mask row stride.
		int rowStart = top;
		if (spanY > rowStart)
		{
			rowStart = spanY;
			destPos += (spanY - top) * target.stride;
			maskPos += (spanY - top) * maskRowStride;
		}
		// Rows stop at whichever ends first, the span's last row or the clipped sprite bottom.
		int rowEnd = spanY + starts.length < top + height ? spanY + starts.length : top + height;
		for (int y = rowStart; y < rowEnd; y++)
		{
			// The run start is converted to absolute x by adding spanX and the clip's left edge,
			// so it can be compared with left, the clipped sprite's x.
			int x = spanX + starts[y - spanY] + target.clipLeft;
			int len = lengths[y - spanY];
			int rowLen = width;
			// Every row must consume exactly width + step entries. If the run starts left of the
			// sprite, drawing begins at column 0 with the run shortened; otherwise the cursors
			// jump forward to the run start. Example: width 8, shift 3, run length 10 gives rowLen
			// 5, len 5 and tail 0, so 3 + 5 + 0 = 8 columns are consumed.
			if (left > x)
			{
				int overflow = left - x;
				if (overflow >= len)
				{
					// The run ends before the sprite's left edge, so the whole row is skipped.
					maskPos += width + maskStep;
					destPos += width + destStep;
					continue;
				}
				len -= overflow;
			} else
			{
				int shift = x - left;
				if (shift >= width)
				{
					// The run starts at or past the sprite's right edge, so the whole row is
					// skipped.
					maskPos += width + maskStep;
					destPos += width + destStep;
					continue;
				}
				maskPos += shift;
				rowLen -= shift;
				destPos += shift;
			}
			// Tail counts the columns after the run that are passed over without drawing.
			int tail = 0;
			if (rowLen < len)
				len = rowLen;
			else
				tail = rowLen - len;
			for (int k = 0; k < len; k++)
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;

			maskPos += tail + maskStep;
			destPos += tail + destStep;
		}

	}

	final void fa(char glyph, int x, int y, int argb, boolean flag)
	{
		int drawX = x + xOffsets[glyph];
		int drawY = y + yOffsets[glyph];
		int spriteW = widths[glyph];
		int spriteH = heights[glyph];
		int stride = target.stride;
		int destPos = drawX + drawY * stride;
		int destStep = stride - spriteW;
		int maskSkip = 0;
		int maskPos = 0;
		// Top clipping comes before left clipping, so cut * spriteW still uses the full mask
		// width. Example: clipTop 10, drawY 7, height 12 gives cut 3, height 9, and mask reading
		// starts three rows in.
		if (drawY < target.clipTop)
		{
			int cut = target.clipTop - drawY;
			spriteH -= cut;
			drawY = target.clipTop;
			maskPos += cut * spriteW;
			destPos += cut * stride;
		}
		if (drawY + spriteH > target.clipBottom)
			spriteH -= (drawY + spriteH) - target.clipBottom;
		// The columns cut on the left are added to both row-end skips, so each row still consumes
		// the full mask width and stride. Example: width 10, cut 3 gives spriteW 7 and maskSkip 3,
		// so 7 + 3 = 10 mask bytes per row.
		if (drawX < target.clipLeft)
		{
			int cut = target.clipLeft - drawX;
			spriteW -= cut;
			drawX = target.clipLeft;
			maskPos += cut;
			destPos += cut;
			maskSkip += cut;
			destStep += cut;
		}
		if (drawX + spriteW > target.clipRight)
		{
			int cut = (drawX + spriteW) - target.clipRight;
			spriteW -= cut;
			maskSkip += cut;
			destStep += cut;
		}
		// Nothing of the glyph lies inside the clip box.
		if (spriteW <= 0 || spriteH <= 0)
			return;
		// opaque colours are written directly, translucent ones are blended, fully transparent ones are skipped
		if ((argb & 0xff000000) == 0xff000000)
			fillMaskRows(masks[glyph], target.pixels, argb, maskPos, destPos, spriteW, spriteH, destStep, maskSkip);
		else if ((argb & -16777216) != 0)
			blendMaskRows(masks[glyph], target.pixels, argb, maskPos, destPos, spriteW, spriteH, destStep, maskSkip);
	}

	private final void blendMaskRows(byte[] mask, int[] dest, int color, int maskPos, int destPos, int width, int height,
			int destStep, int maskStep)
	{
		// Red and blue are scaled together in one multiply and green in another. Keeping each
		// product's high byte and shifting down gives channel * alpha / 256; for example, channel
		// 200 at alpha 128 gives 100. The destination is scaled the same way with 255 - alpha, and
		// the two results are added.
		int alpha = color >>> 24;
		int inverse = 255 - alpha;
		// Counters run from a negative count up to zero, so only the count matters and not the
		// start value.
		for (int row = -height; row < 0; row++)
		{
			for (int col = -width; col < 0; col++)
				if (mask[maskPos++] != 0)
				{
					int blendedSrc = ((((color & 0xff00ff) * alpha) & 0xff00ff00) + (((color & 0xff00) * alpha) & 0xff0000)) >> 8;
					int dstPixel = dest[destPos];
					dest[destPos++] = blendedSrc
							+ (((((dstPixel & 0xff00ff) * inverse) & 0xff00ff00) + (((dstPixel & 0xff00) * inverse) & 0xff0000))
									>> 8);
				} else
					destPos++;

			destPos += destStep;
			maskPos += maskStep;
		}

	}

	final void render(char glyph, int x, int y, int argb, boolean flag, SpanBase span, int spanX, int spanY)
	{
		if (span == null)
		{
			fa(glyph, x, y, argb, flag);
			return;
		}
		// Clipping matches fa. drawX, drawY and the unclipped glyph width are also passed on, so
		// the span routines can skip whole rows and place runs in screen coordinates.
		int drawX = x + xOffsets[glyph];
		int drawY = y + yOffsets[glyph];
		int spriteW = widths[glyph];
		int spriteH = heights[glyph];
		int stride = target.stride;
		int destPos = drawX + drawY * stride;
		int destStep = stride - spriteW;
		int maskSkip = 0;
		int maskPos = 0;
		if (drawY < target.clipTop)
		{
			int cut = target.clipTop - drawY;
			spriteH -= cut;
			drawY = target.clipTop;
			maskPos += cut * spriteW;
			destPos += cut * stride;
		}
		if (drawY + spriteH > target.clipBottom)
			spriteH -= (drawY + spriteH) - target.clipBottom;
		if (drawX < target.clipLeft)
		{
			int cut = target.clipLeft - drawX;
			spriteW -= cut;
			drawX = target.clipLeft;
			maskPos += cut;
			destPos += cut;
			maskSkip += cut;
			destStep += cut;
		}
		if (drawX + spriteW > target.clipRight)
		{
			int cut = (drawX + spriteW) - target.clipRight;
			spriteW -= cut;
			maskSkip += cut;
			destStep += cut;
		}
		if (spriteW <= 0 || spriteH <= 0)
			return;
		if ((argb & 0xff000000) == 0xff000000)
			fillMaskedRows(masks[glyph], target.pixels, argb, maskPos, destPos, spriteW, spriteH, destStep, maskSkip,
					drawX, drawY, widths[glyph], span, spanX, spanY);
		else if ((argb & -16777216) != 0)
			blendMaskedRows(masks[glyph], target.pixels, argb, maskPos, destPos, spriteW, spriteH, destStep, maskSkip,
					drawX, drawY, widths[glyph], span, spanX, spanY);
	}

	SpriteBlitter(RenderTarget target, GlyphMetrics metrics, SpriteFrame[] frames, int[] widths, int[] heights)
	{
		super(target, metrics);
		this.target = target;
		this.widths = widths;
		this.heights = heights;
		// Only masks and offsets are built here; the widths and heights arrays are stored as the
		// same references that were passed in.
		masks = new byte[frames.length][];
		yOffsets = new int[frames.length];
		xOffsets = new int[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			masks[i] = frames[i].pixels;
			yOffsets[i] = frames[i].offsetY;
			xOffsets[i] = frames[i].offsetX;
		}

	}

	private final void blendMaskedRows(byte[] mask, int[] dest, int color, int maskPos, int destPos, int width,
			int height, int destStep, int maskStep, int left, int top, int maskRowStride, SpanBase span, int spanX,
			int spanY)
	{
		SpanData spanData = (SpanData)span;
		int[] starts = spanData.rowOffsets;
		int[] lengths = spanData.rowLengths;
		// Same row logic as fillMaskedRows, but the sprite's x is made relative to the clip's left
		// edge, so the span's run starts can be compared without adding clipLeft.
		int relLeft = left - target.clipLeft;
		int rowStart = top;
		if (spanY > rowStart)
		{
			rowStart = spanY;
			destPos += (spanY - top) * target.stride;
			maskPos += (spanY - top) * maskRowStride;
		}
		int rowEnd = spanY + starts.length < top + height ? spanY + starts.length : top + height;
		int alpha = color >>> 24;
		int inverse = 255 - alpha;
		for (int y = rowStart; y < rowEnd; y++)
		{
			int x = starts[y - spanY] + spanX;
			int len = lengths[y - spanY];
			int rowLen = width;
			if (relLeft > x)
			{
				int overflow = relLeft - x;
				if (overflow >= len)
				{
					maskPos += width + maskStep;
					destPos += width + destStep;
					continue;
				}
				len -= overflow;
			} else
			{
				int shift = x - relLeft;
				if (shift >= width)
				{
					maskPos += width + maskStep;
					destPos += width + destStep;
					continue;
				}
				maskPos += shift;
				rowLen -= shift;
				destPos += shift;
			}
			int tail = 0;
			if (rowLen < len)
				len = rowLen;
			else
				tail = rowLen - len;
			for (int k = -len; k < 0; k++)
				if (mask[maskPos++] != 0)
				{
					int blendedSrc = ((((color & 0xff00ff) * alpha) & 0xff00ff00) + (((color & 0xff00) * alpha) & 0xff0000)) >> 8;
					int dstPixel = dest[destPos];
					dest[destPos++] = blendedSrc
							+ (((((dstPixel & 0xff00ff) * inverse) & 0xff00ff00) + (((dstPixel & 0xff00) * inverse) & 0xff0000))
									>> 8);
				} else
					destPos++;

			maskPos += tail + maskStep;
			destPos += tail + destStep;
		}

	}

	private final void fillMaskRows(byte[] mask, int[] dest, int color, int maskPos, int destPos, int width, int height,
			int destStep, int maskStep)
	{
		// each row is processed four pixels at a time, then the remainder
		int quads = -(width >> 2);
		int rest = -(width & 3);
		for (int row = -height; row < 0; row++)
		{
			for (int col = quads; col < 0; col++)
			{
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;
			}

			for (int col = rest; col < 0; col++)
				if (mask[maskPos++] != 0)
					dest[destPos++] = color;
				else
					destPos++;

			// The step values add back the stride minus the drawn width and any clipped mask
			// columns, moving both cursors to the next row's start.
			destPos += destStep;
			maskPos += maskStep;
		}

	}
}
