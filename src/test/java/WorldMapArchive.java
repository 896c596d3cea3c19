import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// Writes a small world map archive folder: two map areas, one 64 x 64 terrain square, its definitions and a
// sprite. Run as `java -cp target/test-classes WorldMapArchive <folder>` to make a folder for the start.
final class WorldMapArchive {
	static final int AREAS = 57;
	static final int RED = 0xc04040;
	static final int GREEN = 0x40a040;
	static final int BLUE = 0x3050d0;
	static final int YELLOW = 0xffff00;

	public static void main(String[] args) throws IOException {
		write(new File(args[0]));
	}

	static void write(File root) throws IOException {
		// 58 and 59 are the ids the two area files start with; 58 is also the folder of the
		// terrain square.
		put(root, "names.txt", (AREAS + "\t\n58\t0\t\n59\t0\t\n").getBytes(StandardCharsets.UTF_8));
		// area 0: world 3200..3263 x 3200..3263 on map 64..127; area 1: world 3264..3327 x 3200..3263 on map 0..63
		put(root, AREAS + "/0.dat", bytes(2, 58, 4, -1, 1, 1, 1, 1, 1, 0, 2, 3200, 2, 3200, 2, 3263, 2, 3263, 2, 64, 2, 64));
		put(root, AREAS + "/1.dat", bytes(2, 59, 4, 0x203040, 1, 1, 1, 1, 1, 0, 2, 3264, 2, 3200, 2, 3327, 2, 3263, 2, 0, 2, 0));
		put(root, UnderlayTypeLoader.GROUP + "/0.dat", bytes(3, RED));
		put(root, UnderlayTypeLoader.GROUP + "/1.dat", bytes(3, GREEN));
		// overlay 0: blue; overlay 1: coloured by texture 0
		put(root, OverlayTypeLoader.GROUP + "/0.dat", bytes(4, BLUE, 4, -1, 2, -1));
		put(root, OverlayTypeLoader.GROUP + "/1.dat", bytes(4, -1, 4, -1, 2, 0));
		// locs: 0 wall, 1 door, 2 a loc with map scene 0 and map icon 5
		put(root, LocDefLoader.GROUP + "/0.dat", bytes(2, -1, 2, -1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0));
		put(root, LocDefLoader.GROUP + "/1.dat", bytes(2, -1, 2, -1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0));
		put(root, LocDefLoader.GROUP + "/2.dat", bytes(2, 5, 2, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0));
		// loc 3: variable 0 picks loc 2 (value 0) or nothing
		put(root, LocDefLoader.GROUP + "/3.dat", bytes(2, -1, 2, -1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 2, 2, 0, 2, 2, 2, -1));
		put(root, MapSceneLoader.GROUP + "/0.dat", bytes(2, 0, 3, 0, 1, 0));
		put(root, MapSceneLoader.SPRITE_GROUP + "/0.dat", sprite(YELLOW));
		put(root, client.MAP_ICON_GROUP + "/5.dat", sprite(0xff00ff));
		// texture 0: average colour (16-bit HSL) 0x2a7f, type 0, no flags; its image
		put(root, TextureSource.GROUP + "/0.dat", bytes(2, 0x2a7f, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0));
		put(root, TextureSource.SPRITE_GROUP + "/0.dat", sprite(0x808080));
		put(root, "58/0.dat", terrain());
	}

	// The square at map square (1, 1): underlay 0 on the left half, 1 on the right; overlay 0 shape 1 at (10, 10);
	// a wall at (20, 20), a door at (21, 20), loc 2 at (30, 30) and loc 3 at (22, 30); overlay 1 over the whole tile (12, 25).
	static byte[] terrain() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes(1, 1, 1, 1, 1, 1, 1, 2, 1, 0, 1, 1, 1, 1));
		// Tiles go column by column: all 64 y for one x before the next x.
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++) {
				// Stored one above the type id: 1 is underlay 0 (RED), 2 is underlay 1 (GREEN).
				int underlay = x < 32 ? 1 : 2;
				if (x == 10 && y == 10)
					out.write(bytes(1, 1 | 8, 1, underlay, 1, 1, 1, 1));
				else if (y == 20 && (x == 20 || x == 21))
					out.write(bytes(1, 1 | 0x10, 1, underlay, 1, 1, 2, x - 20, 1, x == 20 ? 0 : 0x40));
				else if (x == 30 && y == 30)
					out.write(bytes(1, 1 | 0x10, 1, underlay, 1, 1, 2, 2, 1, 10));
				else if (x == 22 && y == 30)
					out.write(bytes(1, 1 | 0x10, 1, underlay, 1, 1, 2, 3, 1, 10));
				else if (x == 12 && y == 25)
					out.write(bytes(1, 2, 1, underlay));
				else
					out.write(x < 32 ? bytes(1, 0) : bytes(1, 0xfc, 1, 2));
			}
		return out.toByteArray();
	}

	// A SpriteFrame file: one 4 x 4 frame of one colour.
	static byte[] sprite(int rgb) {
		return bytes(1, 0, 4, 0x01010101, 4, 0x01010101, 4, 0x01010101, 4, 0x01010101, 3, rgb, 2, 4, 2, 4, 1, 1, 2, 0, 2, 0, 2, 4, 2, 4, 2, 1);
	}

	// Pairs of (byte count, value), each value written big-endian.
	static byte[] bytes(int... pairs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < pairs.length; i += 2)
			for (int k = pairs[i] - 1; k >= 0; k--)
				out.write(pairs[i + 1] >> 8 * k);
		return out.toByteArray();
	}

	static void put(File root, String name, byte[] data) throws IOException {
		File file = new File(root, name);
		// Makes the group folder the file goes in.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}
}
