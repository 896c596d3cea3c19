final class LateSorter {
	// Farthest first (descending renderId) over entries[lo..hi], so blended entities are drawn back to front.
	static final void sort(SceneEntity[] entries, int lo, int hi) {
		EarlySorter.sort(entries, lo, hi);
		// Reverses entries[lo..hi] in place by swapping from both ends until they meet; with lo >=
		// hi nothing moves.
		for (; lo < hi; lo++, hi--) {
			SceneEntity t = entries[lo];
			entries[lo] = entries[hi];
			entries[hi] = t;
		}
	}
}
