final class UnderlayTypeLoader {
	// file id of this group = underlay id; the file holds the colour as 3 bytes RGB
	static final int GROUP = 50;
	private final ByteBufferHolder archive;
	private final HashTable types = new HashTable(64);

	UnderlayTypeLoader(ByteBufferHolder archive) {
		this.archive = archive;
	}

	final UnderlayType get(int id, byte dummy) {
		// An id not yet in the table is read from the archive and decoded, then stored under the
		// same id.
		UnderlayType type = (UnderlayType) types.get(id, 0);
		if (type == null) {
			type = new UnderlayType(new BitReader(archive.getFile(id, GROUP, -23812)).readUnsigned24(true));
			types.put(0, id, type);
		}
		return type;
	}
}
