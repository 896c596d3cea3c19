import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Test;

class SpriteFrameTest {
	@Test
	void dropShadowOnFullPaletteNeverPicksTransparentEntry() {
		SpriteFrame frame = new SpriteFrame();
		frame.palette = new int[256];
		for (int i = 1; i < 256; i++) frame.palette[i] = 0x010101 * i;
		frame.width = frame.height = 2;
		frame.pixels = new byte[] {5, 0, 0, 0};
		// The shadow lands one pixel right and down, at index 3, and takes entry 1 (0x010101)
		// rather than 0, which toArgbPixels shows as opaque.
		frame.addDropShadow(0);
		assertEquals(1, frame.pixels[3]);
		assertEquals(0xff010101, frame.toArgbPixels()[3]);
	}

	// a sheet of a 4 x 3 canvas: frame 0 (2 x 1 at 1,0, by rows), frame 1 (2 x 2 at 2,1, by columns); colours 0x112233, black
	static byte[] sheet() {
		return new byte[] {0, 1, 2, 1, 1, 2, 0, 1, 0x11, 0x22, 0x33, 0, 0, 0, 0, 4, 0, 3, 2, 0, 1, 0, 2, 0, 0, 0, 1, 0, 2, 0, 2, 0, 1, 0, 2, 0, 2};
	}

	@Test
	void loadsEveryFrameOfASheet(@TempDir Path root) throws Exception {
		Files.createDirectories(root.resolve("9"));
		Files.write(root.resolve("9/4.dat"), sheet());
		SpriteFrame[] frames = SpriteFrame.loadFrames(new ByteBufferHolder(root.toFile()), 9, 4);
		assertEquals(2, frames.length);
		// Padding completes the 4 x 3 canvas: frame 0 has 1 + 2 + 1 = 4 across and 0 + 1 + 2 = 3
		// down, and frame 1 has 2 + 2 + 0 across and 1 + 2 + 0 down.
		assertArrayEquals(new int[] {1, 0, 2, 1, 1, 2}, new int[] {frames[0].offsetX, frames[0].offsetY, frames[0].width, frames[0].height, frames[0].padRight, frames[0].padBottom});
		assertArrayEquals(new int[] {2, 1, 2, 2, 0, 0}, new int[] {frames[1].offsetX, frames[1].offsetY, frames[1].width, frames[1].height, frames[1].padRight, frames[1].padBottom});
		assertArrayEquals(new byte[] {1, 2}, frames[0].pixels);
		assertArrayEquals(new byte[] {1, 0, 2, 1}, frames[1].pixels);
		assertArrayEquals(new int[] {0, 0x112233, 1}, frames[1].palette);
		assertSame(frames[0].palette, frames[1].palette);
	}
}
