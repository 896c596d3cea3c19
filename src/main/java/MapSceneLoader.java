final class MapSceneLoader {
	// file id of GROUP = map scene id: sprite id (2 bytes), tint (3 bytes RGB, 0 none), useLocSize (1 byte);
	// file id of SPRITE_GROUP = sprite id, a SpriteFrame file
	static final int GROUP = 53;
	static final int SPRITE_GROUP = 54;
	final ByteBufferHolder archive;
	private final HashTable defs = new HashTable(16);

	MapSceneLoader(ByteBufferHolder archive) {
		this.archive = archive;
	}

	final MapSceneDef get(int id, int dummy) {
		// Decoded once per id; later calls return the cached definition.
		MapSceneDef def = (MapSceneDef) defs.get(id, 0);
		if (def == null) {
			BitReader in = new BitReader(archive.getFile(id, GROUP, -23812));
			def = new MapSceneDef();
			def.loader = this;
			def.spriteId = in.readUnsignedShort(-9274);
			// 24 bits, read as three bytes.
			def.tint = in.readUnsigned24(true);
			// Only a byte of exactly 1 sets it; any other value leaves it false.
			def.useLocSize = in.readUnsignedByte(-1) == 1;
			defs.put(0, id, def);
		}
		return def;
	}
}
