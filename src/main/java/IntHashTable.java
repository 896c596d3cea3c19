/*
 * Maps int keys to objects in a LinkedHashMap kept in access order, so get and put both mark an
 * entry as recently used.
 */
import java.util.LinkedHashMap;
import java.util.Map;

final class IntHashTable {
	private final LinkedHashMap<Integer, Object> entries;

	IntHashTable(final int capacity) {
		entries = new LinkedHashMap<Integer, Object>(16, 0.75F, true) {
			protected boolean removeEldestEntry(Map.Entry<Integer, Object> eldest) {
				// After each put, the least recently used entry is dropped once size passes
				// capacity; with capacity 2, a third key evicts one.
				return size() > capacity;
			}
		};
	}

	final Object get(int key, boolean dummy) {
		return entries.get(key);
	}

	final void put(byte dummy, Object value, int key) {
		entries.put(key, value);
	}

	final void clear(int dummy) {
		entries.clear();
	}
}
