/*
 * Builds 256 synthetic glyphs and a GlyphAtlas over a HardwareToolkit, then checks the 48 by 48
 * texture it uploads, in alpha form and in ARGB colour form, and the vertex data: four vertices of
 * 20 bytes per glyph, in either byte order. Glyph i sits in cell (i % 16, i / 16) of a 16 by 16
 * grid of 3-pixel cells.
 */
import static org.junit.jupiter.api.Assertions.*;

import jaclib.memory.Stream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

class GlyphAtlasTest {
	/**
	 * No glyph exceeds 3 pixels either way (glyph 7 is 2 by 3), so 16 cells of 3 fill 48 pixels.
	 */
	static final int CELL = 3, SIZE = 48;

	// glyph i: (1 + i % 3) × (1 + i % 2) pixels at offset (i % 5, i % 7); even glyphs carry alpha
	static SpriteFrame[] fonts() {
		SpriteFrame[] fonts = new SpriteFrame[256];
		for (int i = 0; i < 256; i++) {
			SpriteFrame f = fonts[i] = new SpriteFrame();
			f.width = 1 + i % 3;
			f.height = i == 7 ? 3 : 1 + i % 2;
			f.offsetX = i % 5;
			f.offsetY = i % 7;
			f.palette = new int[] {0, 0x112233, 0x445566, 0x778899};
			f.pixels = new byte[f.width * f.height];
			if (i % 2 == 0)
				f.alpha = new byte[f.pixels.length];
			for (int k = 0; k < f.pixels.length; k++) {
				// Indices cycle 0 to 3, so index 0, which is expected to be transparent without
				// alpha, occurs.
				f.pixels[k] = (byte) ((i + k) % 4);
				if (f.alpha != null)
					f.alpha[k] = (byte) (i * 7 + k);
			}
		}
		return fonts;
	}

	static int cell(int i, int k, SpriteFrame f) {
		// Texture index of pixel k of glyph i: for i 17 (3 wide) and k 4, row 3 + 1 and column 3 +
		// 1 give 4 * 48 + 4 = 196.
		return (i / 16 * CELL + k / f.width) * SIZE + i % 16 * CELL + k % f.width;
	}

	@Test
	void alphaFormPutsEachGlyphAtItsCell() {
		SpriteFrame[] fonts = fonts();
		HardwareToolkit toolkit = new HardwareToolkit();
		GlyphAtlas atlas = new GlyphAtlas(toolkit, null, fonts, true);
		byte[] expected = new byte[SIZE * SIZE];
		for (int i = 0; i < 256; i++)
			for (int k = 0; k < fonts[i].pixels.length; k++)
				expected[cell(i, k, fonts[i])] = fonts[i].alpha != null ? fonts[i].alpha[k] : (byte) (fonts[i].pixels[k] == 0 ? 0 : -1);
		atlas.fa('A', 5, 6, 0x123456, false);
		HardwareToolkit.Texture texture = (HardwareToolkit.Texture) toolkit.texture;
		assertArrayEquals(expected, texture.bytes);
		assertEquals(SIZE, texture.width);
		assertEquals(4 * 'A', toolkit.drawFirst);
		assertEquals(0x123456, toolkit.constantColour);
		assertEquals(5, toolkit.matrix.x);
		assertEquals(6, toolkit.matrix.y);
		// without alpha textures the same values go to the top byte of an ARGB texture
		toolkit.alphaTextures = false;
		new GlyphAtlas(toolkit, null, fonts, true).fa('A', 0, 0, 0, false);
		int[] argb = ((HardwareToolkit.Texture) toolkit.texture).argb;
		// Shifting the signed byte left by 24 keeps its bits as the top byte: -1 becomes
		// 0xff000000.
		for (int j = 0; j < expected.length; j++)
			assertEquals(expected[j] << 24, argb[j]);
	}

	@Test
	void colourFormPutsEachGlyphAtItsCell() {
		SpriteFrame[] fonts = fonts();
		HardwareToolkit toolkit = new HardwareToolkit();
		new GlyphAtlas(toolkit, null, fonts, false).fa('\0', 0, 0, 0, false);
		int[] expected = new int[SIZE * SIZE];
		for (int i = 0; i < 256; i++) {
			SpriteFrame f = fonts[i];
			for (int k = 0; k < f.pixels.length; k++) {
				int colour = f.palette[f.pixels[k]];
				expected[cell(i, k, f)] = f.alpha != null ? f.alpha[k] << 24 | colour : f.pixels[k] == 0 ? 0 : 0xff000000 | colour;
			}
		}
		assertArrayEquals(expected, ((HardwareToolkit.Texture) toolkit.texture).argb);
	}

	@Test
	void writesFourVerticesPerGlyphInEitherByteOrder() {
		// The byte order is global, so it is restored in finally for the other tests.
		boolean order = Stream.littleEndian;
		try {
			for (boolean little : new boolean[] {true, false}) {
				Stream.littleEndian = little;
				SpriteFrame[] fonts = fonts();
				HardwareToolkit toolkit = new HardwareToolkit();
				new GlyphAtlas(toolkit, null, fonts, false).fa('\0', 0, 0, 0, false);
				ByteBuffer data = ByteBuffer.wrap(((HardwareToolkit.VertexBuffer) toolkit.vertices).buffer.data)
						.order(little ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
				// 20 bytes a vertex: floats x, y, z at 0, 4, 8 and u, v at 12, 16.
				assertEquals(20, toolkit.vertices.lookup((byte) 0));
				for (int i = 0; i < 256; i++) {
					SpriteFrame f = fonts[i];
					// Cell origin as texture coordinates: glyph 17 gives u0 = v0 = 3 / 48 =
					// 0.0625.
					float u0 = i % 16 * CELL / (float) SIZE, v0 = i / 16 * CELL / (float) SIZE;
					float u1 = u0 + f.width / (float) SIZE, v1 = v0 + f.height / (float) SIZE;
					// Expected corners in order (x0, y0), (x0, y1), (x1, y1), (x1, y0), placed at
					// the glyph's offset.
					float[][] quad = {{f.offsetX, f.offsetY, u0, v0}, {f.offsetX, f.offsetY + f.height, u0, v1},
							{f.offsetX + f.width, f.offsetY + f.height, u1, v1}, {f.offsetX + f.width, f.offsetY, u1, v0}};
					for (int v = 0; v < 4; v++) {
						int at = (i * 4 + v) * 20;
						assertEquals(quad[v][0], data.getFloat(at), 0);
						assertEquals(quad[v][1], data.getFloat(at + 4), 0);
						assertEquals(0f, data.getFloat(at + 8), 0);
						assertEquals(quad[v][2], data.getFloat(at + 12), 1e-6);
						assertEquals(quad[v][3], data.getFloat(at + 16), 1e-6);
					}
				}
			}
		} finally {
			Stream.littleEndian = order;
		}
	}
}
