/**
 * One static TextureSource field, null until something assigns it.
 */
final class Resources {
	static TextureSource textureSource;
}
