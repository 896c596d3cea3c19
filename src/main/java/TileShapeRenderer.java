final class TileShapeRenderer {
	// Draws a tile that an overlay covers in part. Shapes (before rotation, x right, y down, u v in 0..1):
	// 1 half below the diagonal u + v < 1, 2 corner u + v < 1/2, 3 all but a corner u + v < 3/2,
	// 4 left half, 5 top left quarter, 6 all but the bottom right quarter; others cover the whole tile.
	// rot turns the shape rot quarter turns clockwise. With skipEmpty != 0 a colour of 0 is not drawn.
	static final void drawShape(int shape, int width, int skipEmpty, byte[][][] tileSettings, int x, int height, int y, int underColour, int overColour, int light, Renderer3 renderer, byte dummy, int rot) {
		for (int j = 0; j < height; j++) {
			int runStart = 0;
			int runColour = 0;
			// Runs to width inclusive: the extra step has no pixel and only flushes the last run
			// of the row.
			for (int i = 0; i <= width; i++) {
				int colour = 0;
				if (i < width) {
					// Samples at the pixel centre, so an edge never falls exactly on a pixel: with
					// width 4, pixel 0 gives u 0.125.
					double u = (i + 0.5) / width;
					double v = (j + 0.5) / height;
					// Each step maps (u, v) to (v, 1 - u), one quarter turn of the shape.
					for (int r = 0; r < rot; r++) {
						double t = u;
						u = v;
						v = 1 - t;
					}
					colour = covered(shape, u, v) ? overColour : underColour;
				}
				// Pixels of one colour are drawn as one span, from runStart to i.
				if (i == width || colour != runColour) {
					// At i 0 runStart is also 0, so the run held before any pixel was seen is
					// never drawn.
					if (i > runStart && (skipEmpty == 0 || runColour != 0))
						renderer.U(x + runStart, y + j, i - runStart, runColour, 0);
					runStart = i;
					runColour = colour;
				}
			}
		}
	}

	private static boolean covered(int shape, double u, double v) {
		switch (shape) {
		case 1:
			return u + v < 1;
		case 2:
			return u + v < 0.5;
		case 3:
			return u + v < 1.5;
		case 4:
			return u < 0.5;
		case 5:
			return u < 0.5 && v < 0.5;
		case 6:
			return u < 0.5 || v < 0.5;
		default:
			return true;
		}
	}
}
