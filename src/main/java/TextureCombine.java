// How a texture stage combines its inputs.
final class TextureCombine {
	/**
	 * Instances hold no data and compare by identity.
	 */
	static final TextureCombine replace = new TextureCombine();
	static final TextureCombine modulate = new TextureCombine();
}
