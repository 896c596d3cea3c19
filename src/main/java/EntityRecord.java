/**
 * Keeps an id, a model, a texture and an x, z position together.
 */
final class EntityRecord {
	int id;
	Model2 model;
	Texture2 texture;
	int x;
	int z;

	EntityRecord(int id, Model2 model, Texture2 texture, int x, int z) {
		this.id = id;
		this.model = model;
		this.texture = texture;
		this.x = x;
		this.z = z;
	}
}
