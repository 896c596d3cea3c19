abstract class PolygonRasterizer extends AbstractDrawer {

	private static int invAlpha2;
	int width;

	static int spanHeight;
	private static int gradStart;
	private static int alpha2 = 0;
	static int gradD;
	abstract void blit(int arg0, int arg1, SpanBase arg2, int arg3, int arg4);

	abstract void drawSlices(int[] arg0, int[] arg1, int arg2, int arg3);
	static int stride;
	static int blendedColor;
	static int gradA;
	static int invAlpha = 0;
	static int startOffset;

	static int green;
	static int startB;


	int corner2;

	final void setPixels(int[] arr) {
		arr[0] = this.corner0;
		arr[1] = this.corner1;
		arr[2] = this.corner2;
		arr[3] = this.corner3;
	}
	static int alpha = 0;
	int height;
	int corner3;

	final int getHeight() {
		return this.corner1 + this.height + this.corner3;
	}
	static int gradC;
	int corner1;

	private final boolean clipAndSetup(float ax, float ay, float bx, float by, float cx, float cy) {
		int frameWidth = this.corner0 + this.width + this.corner2;
		int frameHeight = this.corner1 + this.height + this.corner3;
		if (frameWidth != this.width || frameHeight != this.height) {
			{
				float widthStepX = (bx - ax) / frameWidth;
				float widthStepY = (by - ay) / frameWidth;
				float heightStepX = (cx - ax) / frameHeight;
				float heightStepY = (cy - ay) / frameHeight;
				float topX = heightStepX * this.corner1;
				float topY = heightStepY * this.corner1;
				float leftX = widthStepX * this.corner0;
				float leftY = widthStepY * this.corner0;
				float rightX = -widthStepX * this.corner2;
				float rightY = -widthStepY * this.corner2;
				float bottomX = -heightStepX * this.corner3;
				float bottomY = -heightStepY * this.corner3;
				ax += leftX + topX;
				ay += leftY + topY;
				bx += rightX + topX;
				by += rightY + topY;
				cx += leftX + bottomX;
				cy += leftY + bottomY;
			}
		}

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

		float spanWidth = minX - maxX;

		if (spanWidth >= 0.0F) {
			return false;
		} else {
			float spanHeight = minY - maxY;
			if (spanHeight >= 0.0F) {
				return false;
			} else {

				stride = this.target.stride;
				startOffset = (int) ((int) minY * stride + minX);
				float det1 = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
				float det2 = (cx - ax) * (by - ay) - (cy - ay) * (bx - ax);

				gradA = (int) ((cy - ay) * 4096.0F * this.width / det1);
				gradB = (int) ((by - ay) * 4096.0F * this.height / det2);
				gradC = (int) ((cx - ax) * 4096.0F * this.width / det2);
				gradD = (int) ((bx - ax) * 4096.0F * this.height / det1);

				float centerX = (ax + bx + cx + dx) / 4.0F;
				float centerY = (ay + by + cy + dy) / 4.0F;
				gradStart = (int) (minX * 16.0F + 8.0F - centerX * 16.0F);
				gradY = (int) (minY * 16.0F + 8.0F - centerY * 16.0F);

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

	int corner0;

	final int getDepth() {
		return this.height;
	}

	final void drawTexture(float ax, float ay, float bx, float by, float cx, float cy, int direction,
			SpanBase clipBounds, int drawOffset, int mode) {
		if (target.C()) {
			throw new IllegalStateException();
		}

		if (!clipAndSetup(ax, ay, bx, by, cx, cy)) {
			return;
		}

		SpanData cb = (SpanData) clipBounds;
		drawSlices(cb.rowOffsets, cb.rowLengths, originX - drawOffset, -mode - (spanHeight - originY));
	}

	abstract void drawFlat(int arg0, int arg1);
	private static int originX;

	abstract void fillSpan(int arg0, int arg1, int arg2, int arg3, int arg4);

	final int getOrigin() {
		return this.width;
	}

	final int getWidth() {
		return this.corner0 + this.width + this.corner2;
	}
	static int color = 0;

	final void setClip(int c0, int c1, int c2, int c3) {
		this.corner0 = c0;
		this.corner1 = c1;
		this.corner2 = c2;
		this.corner3 = c3;
	}
	static int startA;

	abstract void drawQuadFull(int offsetX, int width, int originX, int gradientStride, int startGradient, int span,
			int span2, int span3);
	static int texStartV;
	final void drawPolygon(
		float ax,
		float ay,
		float bx,
		float by,
		float cx,
		float cy,
		int mode,
		int color_,
		int translucency,
		int direction
	) {
		if (target.C()) {
			throw new IllegalStateException();
		}

		if (!clipAndSetup(ax, ay, bx, by, cx, cy)) {
			return;
		}

		{
			PolygonRasterizer.color = color_;
			if (mode != 1) {
				alpha = color_ >>> 24;
				invAlpha = 256 - alpha;
				if (mode == 0) {
					red = (color_ & 16711680) >> 16;
					green = (color_ & '\uff00') >> 8;
					blue = color_ & 255;
				} else if (mode == 2) {
					alpha2 = color_ >>> 24;
					invAlpha2 = 256 - alpha2;
					blendedColor = ((color_ & 16711935) * invAlpha2 & -16711936
							| (color_ & '\uff00') * invAlpha2 & 16711680) >>> 8;
				}
			}

			{
				if (mode == 1) {
					if (translucency == 0) {
						drawFlat(1, 0);
						return;
					} else if (translucency == 1) {
						drawFlat(1, 1);
						return;
					} else if (translucency == 2) {
						drawFlat(1, 2);
						return;
					}
				} else if (mode == 0) {
					if (translucency == 0) {
						drawFlat(0, 0);
						return;
					} else if (translucency == 1) {
						drawFlat(0, 1);
						return;
					} else if (translucency == 2) {
						drawFlat(0, 2);
						return;
					}
				} else if (mode == 3) {
					if (translucency == 0) {
						drawFlat(3, 0);
						return;
					} else if (translucency == 1) {
						drawFlat(3, 1);
						return;
					} else if (translucency == 2) {
						drawFlat(3, 2);
						return;
					}
				} else {
					if (mode != 2) {
						return;
					}

					if (translucency == 0) {
						drawFlat(2, 0);
						return;
					} else if (translucency == 1) {
						drawFlat(2, 1);
						return;
					} else if (translucency == 2) {
						drawFlat(2, 2);
						return;
					}
				}

			}
		}
	}

	static int gradB;

	private static int gradY;
	private int[] bounds;

	static int red = 0;

	final void fillTriangle(int minX, int minY, int width, int height, int spanWidth, int spanHeight, int color) {
		if (target.C()) {
			throw new IllegalStateException();
		}

		{
			if (this.bounds == null) {
				this.bounds = new int[4];
			}

			target.K(bounds);
			target.T(target.clipLeft, target.clipTop, minX + width, minY + height);
			int cellWidth = getWidth();
			int cellHeight = getHeight();
			int cols = (width + cellWidth - 1) / cellWidth;
			int rows = (height + cellHeight - 1) / cellHeight;

			for (int row = 0; row < rows; row++) {
				int y = minY + row * cellHeight;

				for (int col = 0; col < cols; col++) {
					fillSpan(minX + col * cellWidth, y, spanWidth, spanHeight, color);
				}
			}

			target.KA(bounds[0], bounds[1], bounds[2], bounds[3]);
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
