// Stand-in for a 3D model of the software toolkit, whose 3D rasterizer is not rebuilt: it keeps the bounds of
// the mesh it was built from and draws nothing.
final class StandInModel extends RenderedModel {
	// min x, max x, min y, max y, min z, max z
	private final int[] bounds = new int[6];

	StandInModel(MeshBuilder mesh) {
		for (int i = 0; i < mesh.vertexCount; i++) {
			int[] axis = { mesh.xpos[i], mesh.ypos[i], mesh.zpos[i] };
			for (int a = 0; a < 3; a++) {
				if (i == 0 || axis[a] < bounds[a * 2]) bounds[a * 2] = axis[a];
				if (i == 0 || axis[a] > bounds[a * 2 + 1]) bounds[a * 2 + 1] = axis[a];
			}
		}
	}

	RenderedModel getChild(byte type, int index, boolean flag) { return this; }
	void render(Renderer state, LineHitbox hitbox, int slot, int frame) {}
	void aa(short from, short to) {}
	int V() { return bounds[0]; }
	int RA() { return bounds[1]; }
	int fa() { return bounds[2]; }
	int EA() { return bounds[3]; }
	int HA() { return bounds[5]; }
}
