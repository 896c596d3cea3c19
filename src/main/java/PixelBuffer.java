/*
 * Backs a java.awt Image with a plain int pixel array, so pixels can be written directly and then
 * drawn to a Graphics. createBuffer must run before drawBuffer, because it builds the array, the
 * image and the clip rectangle that drawBuffer reuses.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

final class PixelBuffer extends AbstractBuffer
{

	private Image		image;
	private Rectangle	clipRect;
	private Canvas		canvas;
	private Shape		savedClip;

	final void createBuffer(Canvas canvas, int width, int height, int dummy)
	{
		try
		{
			this.canvas = canvas;
			clipRect = new Rectangle();
			this.height = height;
			this.width = width;
			// Width, height and pixels are inherited fields; the DataBufferInt wraps this same
			// array, so writes to pixels appear in the image with no copy step.
			pixels = new int[this.width * this.height];
			DataBufferInt dataBuffer = new DataBufferInt(pixels, pixels.length);
			int ignored = 120 / ((25 - dummy) / 42);
			// The masks put red, green and blue in bytes 2, 1 and 0 of each int, with no alpha
			// channel.
			ColorModel model = new DirectColorModel(32, 16711680, 65280, 255);
			WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width, this.height), dataBuffer, null);
			image = new BufferedImage(model, raster, false, new Hashtable());
		} catch(RuntimeException e)
		{
			throw e;
		}
	}

	final void drawBuffer(Graphics graphics, int offsetX, int clipWidth, int offsetY, int clipHeight, int y, boolean draw, int x)
	{
		try
		{
			// The current clip is read even when draw is false. When drawing, the image is placed
			// at (x - offsetX, y - offsetY), clipped to the given rectangle, and the saved clip is
			// restored afterwards.
			savedClip = graphics.getClip();
			if (!draw)
				return;
			clipRect.width = clipWidth;
			clipRect.height = clipHeight;
			clipRect.x = x;
			clipRect.y = y;
			graphics.setClip(clipRect);
			graphics.drawImage(image, -offsetX + x, y - offsetY, canvas);
			graphics.setClip(savedClip);
		} catch(RuntimeException e)
		{
			throw e;
		}
	}
}
