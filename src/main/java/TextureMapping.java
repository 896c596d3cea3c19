final class TextureMapping {
	/**
	 * Holds a material id, a face and a scale, all zero by default.
	 */
	int materialId;
	int face;
	int scale;
}
