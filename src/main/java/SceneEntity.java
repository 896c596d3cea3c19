// Something placed in the scene: drawn through the entity lists, and held by tiles.
abstract class SceneEntity {
	SceneEntity next;
	/**
	 * Stays -1 until an id is assigned; next links entities singly.
	 */
	int renderId = -1;
	int drawCycle;
	int level;
	int x;
	int z;

	abstract boolean drawsLate(int dummy);

	abstract Bounds bounds(Renderer3 toolkit, byte dummy);

	abstract void draw(Renderer3 toolkit, boolean depthTest, boolean multi);
}
