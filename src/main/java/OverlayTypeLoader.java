final class OverlayTypeLoader {
	// file id of this group = overlay id; the file holds colour and map colour (4 bytes RGB each, -1 none)
	// and texture (2 bytes signed, -1 none)
	static final int GROUP = 51;
	int count;
	int backgroundOverlay = -1;
	private final ByteBufferHolder archive;
	private final HashTable types = new HashTable(64);

	OverlayTypeLoader(ByteBufferHolder archive) {
		this.archive = archive;
		// The type count is the number of files in the group.
		count = archive.fileCount((byte) -26, GROUP);
	}

	final OverlayType get(int dummy, int id) {
		// Decoded once per id; later calls return the cached type.
		OverlayType type = (OverlayType) types.get(id, 0);
		if (type == null) {
			byte[] data = archive.getFile(id, GROUP, -23812);
			// Nothing is cached for a missing file, so it is tried again on the next call.
			if (data == null)
				return null;
			BitReader in = new BitReader(data);
			type = new OverlayType();
			// Field order in the file: colour, then map colour, then texture.
			type.colour = toHsl(in.readInt(0));
			type.mapColour = toHsl(in.readInt(0));
			type.texture = in.readSignedShort(-9274);
			types.put(0, id, type);
		}
		return type;
	}

	private static int toHsl(int rgb) {
		// -1 passes through unchanged.
		if (rgb == -1)
			return -1;
		UnderlayType hsl = new UnderlayType(rgb);
		return HslPacker.pack(hsl.hue * 256 / hsl.chroma, 70, hsl.saturation, hsl.lightness);
	}
}
