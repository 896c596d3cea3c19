/*
 * Presents frames from a RasterContext onto an AWT canvas. Each blit takes the int pixels that the
 * context's na returns for a source rectangle, copies them into a new RGB BufferedImage and draws
 * that image at the target position. present sends the whole width-by-height area, while
 * presentRegions sends only the listed rectangles, shifted by an offset. setActive(false) stops
 * all drawing, resize swaps the canvas and size, and destroy drops both references.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

// A canvas the native toolkit draws for: presenting copies the toolkit's pixels onto it.
final class CanvasPeer {
	private RasterContext context;
	Canvas canvas;
	int width;
	int height;
	private boolean active = true;

	CanvasPeer(RasterContext context, Canvas canvas, int width, int height) {
		this.context = context;
		this.canvas = canvas;
		this.width = width;
		this.height = height;
	}

	final void present(int x, int y) throws RenderException {
		blit(0, 0, width, height, x, y);
	}

	final void presentRegions(Rectangle[] rects, int count, int offsetX, int offsetY) throws RenderException {
		for (int i = 0; i < count; i++)
			blit(rects[i].x, rects[i].y, rects[i].width, rects[i].height, rects[i].x + offsetX, rects[i].y + offsetY);
	}

	private final void blit(int x, int y, int w, int h, int toX, int toY) {
		if (!active)
			return;
		Graphics g = canvas.getGraphics();
		// getGraphics returns null while the canvas is not displayable, so the frame is skipped
		// instead of failing.
		if (g == null)
			return;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// A scansize of w reads na's array as w-wide rows starting at offset 0.
		image.setRGB(0, 0, w, h, context.na(x, y, w, h), 0, w);
		g.drawImage(image, toX, toY, null);
		// The Graphics object comes fresh from getGraphics on each call, so it is released each
		// time.
		g.dispose();
	}

	final void resize(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
	}

	final void setActive(boolean active) {
		this.active = active;
	}

	final void destroy() {
		canvas = null;
		context = null;
	}
}
