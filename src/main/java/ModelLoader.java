final class ModelLoader {
	// File 'file' of group 'group' as a mesh, or null while it is missing: vertex and face counts (u16),
	// then x, y, z per vertex (s16) and three vertex indices and a colour per face (u16).
	static final MeshBuilder load(ByteBufferHolder archive, int group, int dummy, int file) {
		byte[] data = archive.getFile(file, group, -23812);
		// Nothing is decoded until the file is there, so callers must retry on null.
		if (data == null)
			return null;
		BitReader reader = new BitReader(data);
		int vertices = reader.readUnsignedShort(-9274);
		int faces = reader.readUnsignedShort(-9274);
		// The arrays are sized to the exact counts, so the file's counts bound every add.
		MeshBuilder mesh = new MeshBuilder(vertices, faces, 0);
		// Java evaluates arguments left to right, so x, y and z are read in file order.
		for (int v = 0; v < vertices; v++)
			mesh.addVertex(reader.readSignedShort(-9274), 0, reader.readSignedShort(-9274), reader.readSignedShort(-9274));
		for (int f = 0; f < faces; f++) {
			// Read into locals first because addFace takes a, then colour, then b and c; reading
			// inline would take them in the wrong order.
			int a = reader.readUnsignedShort(-9274);
			int b = reader.readUnsignedShort(-9274);
			int c = reader.readUnsignedShort(-9274);
			mesh.addFace((byte) 0, a, (short) reader.readUnsignedShort(-9274), (byte) 0, b, c, (byte) 0, (short) -1, (byte) 0);
		}
		// Every decoded vertex counts as used.
		mesh.usedVertexCount = vertices;
		return mesh;
	}
}
