/**
 * Sorts a SceneEntity range in place by renderId with quicksort, using the middle element as pivot
 * and Hoare-style partitioning; equal keys may change order.
 */
final class EarlySorter {
	// Nearest first (ascending renderId) over entries[lo..hi].
	static final void sort(SceneEntity[] entries, int lo, int hi) {
		if (lo >= hi)
			return;
		int pivot = entries[(lo + hi) >>> 1].renderId;
		int i = lo;
		int j = hi;
		while (i <= j) {
			while (entries[i].renderId < pivot)
				i++;
			while (entries[j].renderId > pivot)
				j--;
			if (i <= j) {
				SceneEntity t = entries[i];
				entries[i++] = entries[j];
				entries[j--] = t;
			}
		}
		// After partitioning, lo..j hold renderIds no greater than the pivot and i..hi hold none
		// smaller.
		sort(entries, lo, j);
		sort(entries, i, hi);
	}
}
