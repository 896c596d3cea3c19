import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SpriteFrameTest {
	@Test
	void outlineOnFullPaletteNeverPicksTransparentEntry() {
		SpriteFrame frame = new SpriteFrame();
		frame.palette = new int[256];
		for (int i = 1; i < 256; i++) frame.palette[i] = 0x010101 * i;
		frame.width = frame.height = 2;
		frame.pixels = new byte[] {5, 0, 0, 0};
		frame.addOutline(0);
		assertEquals(1, frame.pixels[3]);
		assertEquals(0xff010101, frame.toArgbPixels()[3]);
	}
}
