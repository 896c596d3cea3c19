// Materials of textured model faces, taken from the texture settings of Resources.textureSource.
final class MaterialLoader {
	private static final HashTable cache = new HashTable(64);

	/**
	 * Synchronized on the class, so cache lookups and inserts from different threads do not
	 * interleave.
	 */
	static final synchronized Material get(int id, boolean dummy) {
		Material material = (Material) cache.get(id, 0);
		if (material == null) {
			material = new Material();
			material.textureId = id;
			TextureInfo info = Resources.textureSource.getInfo(id, 26769);
			// When no texture info exists, the material keeps zero speeds, blend mode and repeat.
			if (info != null) {
				material.speedU = info.speedU;
				material.speedV = info.speedV;
				material.blendMode = info.blendMode;
				// repeatU sets bit 1 and repeatV sets bit 2, so both together give 3.
				material.repeat = (info.repeatU ? 1 : 0) | (info.repeatV ? 2 : 0);
				material.smooth = info.smoothed;
			}
			cache.put(0, id, material);
		}
		return material;
	}
}
