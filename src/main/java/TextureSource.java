/**
 * Reads texture data from one archive: settings records from GROUP, decoded into TextureInfo and
 * kept in a hash table, and images from SPRITE_GROUP, rescaled and gamma-corrected into ARGB
 * arrays on request. getInfo is the only path into the cache, and contains goes through it, so
 * calling contains also loads the record. isLoaded and the pixel methods read the archive directly
 * on every call.
 */
final class TextureSource {
	// file id of GROUP = texture id: the texture's settings (layout in the README);
	// file id of SPRITE_GROUP = texture id: its image, a SpriteFrame file
	static final int GROUP = 55;
	static final int SPRITE_GROUP = 56;
	private final ByteBufferHolder archive;
	/**
	 * Holds only records that were found, so a missing id goes back to the archive on each call.
	 */
	private final HashTable infos = new HashTable(64);

	TextureSource(ByteBufferHolder archive) {
		this.archive = archive;
	}

	final TextureInfo getInfo(int id, int dummy) {
		TextureInfo info = (TextureInfo) infos.get(id, 0);
		if (info == null) {
			byte[] data = archive.getFile(id, GROUP, -23812);
			if (data == null)
				return null;
			BitReader in = new BitReader(data);
			info = new TextureInfo();
			// Record layout, 13 bytes: a 2-byte colour, ten single bytes in the order read here,
			// then one flags byte.
			info.baseColour = (short) in.readUnsignedShort(-9274);
			info.type = in.readUnsignedByte(-1);
			info.effectId = in.readByte((byte) 0);
			info.effectArg = in.readByte((byte) 0);
			info.blendMode = in.readUnsignedByte(-1);
			info.speedU = in.readByte((byte) 0);
			info.speedV = in.readByte((byte) 0);
			info.brightness = in.readByte((byte) 0);
			info.specular = in.readByte((byte) 0);
			info.alphaBits = in.readByte((byte) 0);
			info.frameCount = in.readUnsignedByte(-1);
			// Flag bits 0 to 7 map in order to the eight booleans below, e.g. 0x05 sets
			// transparent and repeatV.
			int flags = in.readUnsignedByte(-1);
			info.transparent = (flags & 1) != 0;
			info.repeatU = (flags & 2) != 0;
			info.repeatV = (flags & 4) != 0;
			info.mipmapped = (flags & 8) != 0;
			info.lit = (flags & 0x10) != 0;
			info.skybox = (flags & 0x20) != 0;
			info.smoothed = (flags & 0x40) != 0;
			info.animated = (flags & 0x80) != 0;
			infos.put(0, id, info);
		}
		return info;
	}

	final boolean contains(int id, int dummy) {
		return getInfo(id, 0) != null;
	}

	final boolean isLoaded(int id, int dummy) {
		// Fetches the image file on every call; nothing is cached here.
		return archive.getFile(id, SPRITE_GROUP, -23812) != null;
	}

	final int[] getPixels(float gamma, int id, boolean flag, int width, int height, int dummy) {
		// Both getPixels overloads pass keepAlpha false; they differ only in argument order and
		// the id's type.
		return pixels(gamma, id, width, height, false);
	}

	final int[] getPixels(float gamma, int width, short id, boolean flag, int height, int dummy) {
		return pixels(gamma, id, width, height, false);
	}

	final int[] getAlphaPixels(float gamma, short id, boolean flag, int width, int height, int dummy) {
		return pixels(gamma, id, width, height, true);
	}

	// The image scaled to width x height, each channel raised to gamma; transparent pixels are 0, the others
	// opaque, or with keepAlpha the image's own alpha.
	private int[] pixels(float gamma, int id, int width, int height, boolean keepAlpha) {
		// Every call loads and converts the frame again; no result is kept.
		SpriteFrame frame = SpriteFrame.loadFrame(archive, SPRITE_GROUP, id);
		int frameWidth = frame.getWidth();
		int frameHeight = frame.getHeight();
		int[] argb = frame.toArgbPixels();
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Nearest-neighbour sampling, e.g. a frame 64 wide scaled to 128 maps output x 5
				// to source x 2.
				int p = argb[x * frameWidth / width + y * frameHeight / height * frameWidth];
				// Zero source pixels stay 0, the value the new array already holds.
				if (p != 0)
					out[x + y * width] = (keepAlpha ? p & 0xff000000 : 0xff000000) | gamma(p >> 16, gamma) << 16 | gamma(p >> 8, gamma) << 8 | gamma(p, gamma);
			}
		return out;
	}

	private static int gamma(int c, float gamma) {
		// Masks to the low byte first so callers can pass shifted pixels; e.g. c 128 with gamma
		// 2.0 gives 64.
		return (int) (Math.pow((c & 0xff) / 255.0, gamma) * 255.0);
	}
}
