/**
 * Base for drawers that map an image, with optional padding, onto a parallelogram given by three
 * corners. clipAndSetup insets the corners by the padding and derives the fourth corner. It clips
 * the bounding box to the target's clip rectangle and stores the start offset, fixed-point texture
 * gradients and origin in static fields. drawPolygon and drawTexture call it first and then hand
 * off to the abstract drawFlat or drawSlices. Static fields are shared by every instance, so one
 * draw's setup must be consumed before another begins. drawTiled repeats drawUnscaled across a
 * rectangle under a temporarily narrowed clip.
 */
abstract class PolygonRasterizer extends AbstractDrawer {

	private static int invAlpha2;
	int width;

	static int spanHeight;
	private static int gradStart;
	private static int alpha2 = 0;
	static int gradD;
	abstract void blit(int x, int y, SpanBase mask, int maskX, int maskY);

	abstract void drawSlices(int[] rowOffsets, int[] rowLengths, int xOffset, int yOffset);
	static int stride;
	static int blendedColor;
	static int gradA;
	static int invAlpha = 0;
	static int startOffset;

	static int green;
	static int startB;


	int padRight;

	/**
	 * The caller's array must hold at least four slots; they are filled in the order left, top,
	 * right, bottom.
	 */
	final void getPadding(int[] padding) {
		padding[0] = this.padLeft;
		padding[1] = this.padTop;
		padding[2] = this.padRight;
		padding[3] = this.padBottom;
	}
	static int alpha = 0;
	int height;
	int padBottom;

	/**
	 * Full frame height, padding included; getInnerHeight gives the image rows alone.
	 */
	final int getHeight() {
		return this.padTop + this.height + this.padBottom;
	}
	static int gradC;
	int padTop;

	/**
	 * Returns false, leaving the statics untouched, when the clipped bounding box has no area.
	 */
	private final boolean clipAndSetup(float ax, float ay, float bx, float by, float cx, float cy) {
		int frameWidth = this.padLeft + this.width + this.padRight;
		int frameHeight = this.padTop + this.height + this.padBottom;
		// With padding, the corners move inward by the padding's share of each edge: frameWidth
		// 20, width 16, padLeft and padRight 2, and an edge 40 units wide give a step of 2, so a
		// moves right by 4 and b moves left by 4.
		if (frameWidth != this.width || frameHeight != this.height) {
			{
				float widthStepX = (bx - ax) / frameWidth;
				float widthStepY = (by - ay) / frameWidth;
				float heightStepX = (cx - ax) / frameHeight;
				float heightStepY = (cy - ay) / frameHeight;
				float topX = heightStepX * this.padTop;
				float topY = heightStepY * this.padTop;
				float leftX = widthStepX * this.padLeft;
				float leftY = widthStepY * this.padLeft;
				float rightX = -widthStepX * this.padRight;
				float rightY = -widthStepY * this.padRight;
				float bottomX = -heightStepX * this.padBottom;
				float bottomY = -heightStepY * this.padBottom;
				ax += leftX + topX;
				ay += leftY + topY;
				bx += rightX + topX;
				by += rightY + topY;
				cx += leftX + bottomX;
				cy += leftY + bottomY;
			}
		}

		// The fourth corner is c + (b - a); dy is written in a different order but gives the same
		// sum.
		float dx = cx + (bx - ax);
		float dy = by + (cy - ay);
		float minX;
		float maxX;
		// Find horizontal bounds of the bounding box (min/max X)
		if (ax < bx) {
			minX = ax;
			maxX = bx;
		} else {
			minX = bx;
			maxX = ax;
		}

		if (cx < minX) {
			minX = cx;
		}

		if (dx < minX) {
			minX = dx;
		}

		if (cx > maxX) {
			maxX = cx;
		}

		if (dx > maxX) {
			maxX = dx;
		}

		float minY;
		float maxY;
		// Vertical bounds of the bounding box (min/max Y)
		if (ay < by) {
			minY = ay;
			maxY = by;
		} else {
			minY = by;
			maxY = ay;
		}

		if (cy < minY) {
			minY = cy;
		}

		if (dy < minY) {
			minY = dy;
		}

		if (cy > maxY) {
			maxY = cy;
		}

		if (dy > maxY) {
			maxY = dy;
		}

		if (minX < target.clipLeft) {
			minX = target.clipLeft;
		}

		if (maxX > target.clipRight) {
			maxX = target.clipRight;
		}

		if (minY < target.clipTop) {
			minY = target.clipTop;
		}

		if (maxY > target.clipBottom) {
			maxY = target.clipBottom;
		}

		// These are the negated clipped extents, so a box with zero or negative width or height
		// ends the setup early.
		float spanWidth = minX - maxX;

		if (spanWidth >= 0.0F) {
			return false;
		} else {
			float spanHeight = minY - maxY;
			if (spanHeight >= 0.0F) {
				return false;
			} else {

				stride = this.target.stride;
				// Index of the clipped top-left pixel in the target buffer: row times stride plus
				// column.
				startOffset = (int) ((int) minY * stride + minX);
				// Cross products of edges ab and ac; det2 is always -det1, and its sign follows
				// the corner order.
				float det1 = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
				float det2 = (cx - ax) * (by - ay) - (cy - ay) * (bx - ax);

				// Gradients are in 12-bit fixed point (4096 is one texel) and scale the image size
				// by the edge vectors over the parallelogram's area.
				gradA = (int) ((cy - ay) * 4096.0F * this.width / det1);
				gradB = (int) ((by - ay) * 4096.0F * this.height / det2);
				gradC = (int) ((cx - ax) * 4096.0F * this.width / det2);
				gradD = (int) ((bx - ax) * 4096.0F * this.height / det1);

				float centerX = (ax + bx + cx + dx) / 4.0F;
				float centerY = (ay + by + cy + dy) / 4.0F;
				// Offset of the first pixel centre from the parallelogram centre in sixteenths of
				// a pixel, with 8 adding half a pixel: minX 10 and centerX 20 give 160 + 8 - 320 =
				// -152.
				gradStart = (int) (minX * 16.0F + 8.0F - centerX * 16.0F);
				gradY = (int) (minY * 16.0F + 8.0F - centerY * 16.0F);

				// Starts at the image centre in 12-bit fixed point, and the shift by 4 removes the
				// sixteenth-pixel scale of gradY.
				texStartU = (this.width >> 1 << 12) + (gradY * gradC >> 4);
				texStartV = (this.height >> 1 << 12) + (gradY * gradD >> 4);

				startA = gradStart * gradA >> 4;
				startB = gradStart * gradB >> 4;
				originX = (int) minX;
				PolygonRasterizer.spanWidth = (int) spanWidth;
				originY = (int) minY;
				PolygonRasterizer.spanHeight = (int) spanHeight;
				return true;
			}
		}
	}

	int padLeft;

	final int getInnerHeight() {
		return this.height;
	}

	final void drawTexture(float ax, float ay, float bx, float by, float cx, float cy, int direction,
			SpanBase mask, int maskX, int maskY) {
		// Throws IllegalStateException whenever target.C() reports true, before any setup is done.
		if (target.C()) {
			throw new IllegalStateException();
		}

		if (!clipAndSetup(ax, ay, bx, by, cx, cy)) {
			return;
		}

		SpanData spans = (SpanData) mask;
		// The mask offsets place the span data relative to the clipped origin and the mask
		// position.
		drawSlices(spans.rowOffsets, spans.rowLengths, originX - maskX, -maskY - (spanHeight - originY));
	}

	abstract void drawFlat(int mode, int blend);
	private static int originX;

	abstract void drawUnscaled(int x, int y, int mode, int colour, int blend);

	final int getInnerWidth() {
		return this.width;
	}

	final int getWidth() {
		return this.padLeft + this.width + this.padRight;
	}
	static int color = 0;

	final void setPadding(int left, int top, int right, int bottom) {
		this.padLeft = left;
		this.padTop = top;
		this.padRight = right;
		this.padBottom = bottom;
	}
	static int startA;

	abstract void drawQuadFull(int x, int y, int width, int height, int mode, int colour,
			int blend, int length);
	static int texStartV;
	final void drawPolygon(
		float ax,
		float ay,
		float bx,
		float by,
		float cx,
		float cy,
		int mode,
		int colour,
		int blend,
		int direction
	) {
		if (target.C()) {
			throw new IllegalStateException();
		}

		if (!clipAndSetup(ax, ay, bx, by, cx, cy)) {
			return;
		}

		{
			// Mode 1 skips alpha, mode 0 splits out the channels and mode 2 premultiplies the
			// colour by 256 - alpha. In mode 2, red and blue are scaled together through mask
			// 0xff00ff and green on its own; alpha 0x80 turns channel 0xff into 0x7f.
			PolygonRasterizer.color = colour;
			if (mode != 1) {
				alpha = colour >>> 24;
				invAlpha = 256 - alpha;
				if (mode == 0) {
					red = (colour & 16711680) >> 16;
					green = (colour & 0xff00) >> 8;
					blue = colour & 255;
				} else if (mode == 2) {
					alpha2 = colour >>> 24;
					invAlpha2 = 256 - alpha2;
					blendedColor = ((colour & 16711935) * invAlpha2 & -16711936
							| (colour & 0xff00) * invAlpha2 & 16711680) >>> 8;
				}
			}

			{
				// Only modes 0 to 3 with blend 0 to 2 draw anything; any other pair returns after
				// setup without drawing.
				if (mode == 1) {
					if (blend == 0) {
						drawFlat(1, 0);
						return;
					} else if (blend == 1) {
						drawFlat(1, 1);
						return;
					} else if (blend == 2) {
						drawFlat(1, 2);
						return;
					}
				} else if (mode == 0) {
					if (blend == 0) {
						drawFlat(0, 0);
						return;
					} else if (blend == 1) {
						drawFlat(0, 1);
						return;
					} else if (blend == 2) {
						drawFlat(0, 2);
						return;
					}
				} else if (mode == 3) {
					if (blend == 0) {
						drawFlat(3, 0);
						return;
					} else if (blend == 1) {
						drawFlat(3, 1);
						return;
					} else if (blend == 2) {
						drawFlat(3, 2);
						return;
					}
				} else {
					if (mode != 2) {
						return;
					}

					if (blend == 0) {
						drawFlat(2, 0);
						return;
					} else if (blend == 1) {
						drawFlat(2, 1);
						return;
					} else if (blend == 2) {
						drawFlat(2, 2);
						return;
					}
				}

			}
		}
	}

	static int gradB;

	private static int gradY;
	private int[] savedClip;

	static int red = 0;

	final void drawTiled(int minX, int minY, int width, int height, int mode, int colour, int blend) {
		if (target.C()) {
			throw new IllegalStateException();
		}

		{
			// The four-slot buffer is created on first use and reused to save the clip on later
			// calls.
			if (this.savedClip == null) {
				this.savedClip = new int[4];
			}

			// The clip's right and bottom edges are narrowed to the tiled area so partial edge
			// tiles are cut, and the saved clip is restored once the loop ends.
			target.K(savedClip);
			target.T(target.clipLeft, target.clipTop, minX + width, minY + height);
			int cellWidth = getWidth();
			int cellHeight = getHeight();
			// Ceiling division, so that width 100 with 32-wide cells needs 4 columns, the last one
			// clipped.
			int cols = (width + cellWidth - 1) / cellWidth;
			int rows = (height + cellHeight - 1) / cellHeight;

			for (int row = 0; row < rows; row++) {
				int y = minY + row * cellHeight;

				for (int col = 0; col < cols; col++) {
					drawUnscaled(minX + col * cellWidth, y, mode, colour, blend);
				}
			}

			target.KA(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
		}
	}

	static int blue = 0;

	RenderTarget target;

	PolygonRasterizer(RenderTarget target, int width, int height) {
		this.target = target;
		this.width = width;
		this.height = height;
	}

	static int texStartU;
	static int spanWidth;
	private static int originY;
}
