// A cache of at most a given number of entries.
final class BoundedCache {
	private final IntHashTable entries;

	BoundedCache(int capacity) {
		entries = new IntHashTable(capacity);
	}

	final void clear(int dummy) {
		entries.clear(0);
	}
}
