/**
 * Plain record of a sprite id, a model and a texture, a scale, a model height, four rotation
 * values, a sleeve value and a flag; the constructor stores each argument unchanged.
 */
final class SpriteDef {
	int spriteId;
	Model2 model;
	Texture2 texture;
	int scaleX;
	int modelHeight;
	int rotX;
	int rotY;
	int rotZ;
	int rotW;
	int sleeve;
	boolean flag;

	SpriteDef(int spriteId, Model2 model, Texture2 texture, int scaleX, int modelHeight, int rotX, int rotY, int rotZ, int rotW, int sleeve, boolean flag) {
		this.spriteId = spriteId;
		this.model = model;
		this.texture = texture;
		this.scaleX = scaleX;
		this.modelHeight = modelHeight;
		this.rotX = rotX;
		this.rotY = rotY;
		this.rotZ = rotZ;
		this.rotW = rotW;
		this.sleeve = sleeve;
		this.flag = flag;
	}
}
