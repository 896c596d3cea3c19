/**
 * Decodes a loc definition when defs lacks its id and stores it there. A file gives map icon and
 * map scene (s16), interact type, width and length (bytes), a flags byte (1 mirrorable, 2
 * mirrored, 4 rotatesSprite) and a count. A nonzero count adds a variable id (u16) and that many
 * s16 loc ids; otherwise multiLocIds stays null.
 */
final class LocDefLoader {
	// file id of this group = loc id; layout in the README
	static final int GROUP = 52;
	private final ByteBufferHolder archive;
	private final HashTable defs = new HashTable(64);

	LocDefLoader(ByteBufferHolder archive) {
		this.archive = archive;
	}

	final LocDef get(int id, int dummy) {
		LocDef def = (LocDef) defs.get(id, 0);
		if (def == null) {
			BitReader in = new BitReader(archive.getFile(id, GROUP, -23812));
			def = new LocDef();
			def.loader = this;
			def.mapIcon = in.readSignedShort(-9274);
			def.mapSceneId = in.readSignedShort(-9274);
			def.interactType = in.readUnsignedByte(-1);
			def.width = in.readUnsignedByte(-1);
			def.length = in.readUnsignedByte(-1);
			int flags = in.readUnsignedByte(-1);
			def.mirrorable = (flags & 1) != 0;
			def.mirrored = (flags & 2) != 0;
			def.rotatesSprite = (flags & 4) != 0;
			int count = in.readUnsignedByte(-1);
			if (count > 0) {
				def.varId = in.readUnsignedShort(-9274);
				def.multiLocIds = new int[count];
				for (int i = 0; i < count; i++)
					def.multiLocIds[i] = in.readSignedShort(-9274);
			}
			defs.put(0, id, def);
		}
		return def;
	}
}
