/*
 * Checks that a 4 by 2 pixel buffer drawn to an image of the same size lands pixel for pixel
 * without shear. Each pixel holds its index times 0x10, so any value drawn at the wrong position
 * fails the comparison.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class PixelBufferTest {
	@Test
	void showsNonSquareFrameUnsheared() {
		PixelBuffer buffer = new PixelBuffer();
		buffer.createBuffer(null, 4, 2, 67);
		for (int i = 0; i < 8; i++) buffer.pixels[i] = i * 0x10;
		BufferedImage screen = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		Graphics g = screen.getGraphics();
		buffer.drawBuffer(g, 0, 4, 0, 2, 0, true, 0);
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 4; x++) assertEquals((y * 4 + x) * 0x10, screen.getRGB(x, y) & 0xffffff);
	}
}
