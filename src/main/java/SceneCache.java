final class SceneCache {
	/**
	 * One static HashTable, built with argument 64 at class load.
	 */
	static HashTable entries = new HashTable(64);
}
