final class ListenerDecoder {
	// Layout in the README.
	static final Listener decode(ByteBufferHolder archive, int dummy, int fileId, int groupId) {
		BitReader in = new BitReader(archive.getFile(fileId, groupId, -23812));
		Listener area = new Listener();
		area.id = fileId;
		area.fileId = in.readUnsignedShort(-9274);
		area.backgroundColour = in.readInt(0);
		area.enabled = in.readUnsignedByte(-1) == 1;
		int[] s = area.sections = new int[in.readUnsignedByte(-1) * 7];
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = 0;
		int maxY = 0;
		for (int i = 0; i < s.length; i += 7) {
			s[i] = in.readUnsignedByte(-1);
			for (int k = 1; k < 7; k++)
				s[i + k] = in.readUnsignedShort(-9274);
			minX = Math.min(minX, s[i + 5]);
			minY = Math.min(minY, s[i + 6]);
			maxX = Math.max(maxX, s[i + 5] + s[i + 3] - s[i + 1]);
			maxY = Math.max(maxY, s[i + 6] + s[i + 4] - s[i + 2]);
		}
		area.originX = minX & ~63;
		area.originY = minY & ~63;
		area.sizeX = (maxX | 63) + 1 - area.originX;
		area.sizeY = (maxY | 63) + 1 - area.originY;
		return area;
	}
}
