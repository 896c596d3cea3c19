/**
 * Hands out one shared array of three Texture2 objects, made at class load.
 */
final class ClipMap {
	private static final Texture2[] TEXTURES = {new Texture2(), new Texture2(), new Texture2()};

	static final Texture2[] values(byte dummy) {
		return TEXTURES;
	}
}
