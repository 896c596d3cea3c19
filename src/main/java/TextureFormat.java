final class TextureFormat {
	/**
	 * One shared static instance, alpha; the class holds no state.
	 */
	static final TextureFormat alpha = new TextureFormat();
}
