/**
 * Reads a Listener from one archive file: terrain group (u16), background colour (int), an enabled
 * byte where only 1 counts, then a rectangle count and, per rectangle, a plane byte and six u16
 * values. The map bounds snap outward to 64-tile squares: map x from 100 to 130 gives originX 64
 * and sizeX 128.
 */
final class ListenerDecoder {
	// Layout in the README.
	static final Listener decode(ByteBufferHolder archive, int dummy, int fileId, int groupId) {
		BitReader in = new BitReader(archive.getFile(fileId, groupId, -23812));
		Listener area = new Listener();
		area.id = fileId;
		area.terrainGroup = in.readUnsignedShort(-9274);
		area.backgroundColour = in.readInt(0);
		area.enabled = in.readUnsignedByte(-1) == 1;
		int[] sections = area.sections = new int[in.readUnsignedByte(-1) * 7];
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = 0;
		int maxY = 0;
		for (int i = 0; i < sections.length; i += 7) {
			sections[i] = in.readUnsignedByte(-1);
			for (int k = 1; k < 7; k++)
				sections[i + k] = in.readUnsignedShort(-9274);
			minX = Math.min(minX, sections[i + 5]);
			minY = Math.min(minY, sections[i + 6]);
			maxX = Math.max(maxX, sections[i + 5] + sections[i + 3] - sections[i + 1]);
			maxY = Math.max(maxY, sections[i + 6] + sections[i + 4] - sections[i + 2]);
		}
		area.originX = minX & ~63;
		area.originY = minY & ~63;
		area.sizeX = (maxX | 63) + 1 - area.originX;
		area.sizeY = (maxY | 63) + 1 - area.originY;
		return area;
	}
}
