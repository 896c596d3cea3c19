/**
 * Holds the draw settings of one textured material, filled by MaterialLoader.
 */
final class Material {
	int textureId;
	int speedU;
	int speedV;
	int blendMode;
	int repeat;
	boolean smooth;
}
