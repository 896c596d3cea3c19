/**
 * Plain holder of a texture's settings; TextureSource.getInfo fills every field from a 13-byte
 * record.
 */
final class TextureInfo {
	short baseColour;
	int type;
	byte effectId;
	byte effectArg;
	int blendMode;
	boolean transparent;
	byte speedU;
	byte speedV;
	byte brightness;
	byte specular;
	boolean repeatU;
	boolean repeatV;
	boolean mipmapped;
	boolean lit;
	boolean skybox;
	byte alphaBits;
	boolean smoothed;
	boolean animated;
	int frameCount;
}
