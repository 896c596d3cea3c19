/*
 * Maps long keys to objects on a LinkedHashMap, so first and next return values in insertion
 * order. The iterator is shared: first restarts it, and next returns null when it is done or
 * before any first.
 */
import java.util.Iterator;
import java.util.LinkedHashMap;

final class HashTable {
	private final LinkedHashMap<Long, Object> entries;
	private Iterator<Object> cursor;

	HashTable(int size) {
		entries = new LinkedHashMap<Long, Object>(size);
	}

	final Object get(long key, int dummy) {
		return entries.get(key);
	}

	final void put(int dummy, long key, Object value) {
		// Putting to an existing key replaces the value but keeps the key's place in the order.
		entries.put(key, value);
	}

	final void clear(int dummy) {
		entries.clear();
	}

	final Object first(byte dummy) {
		cursor = entries.values().iterator();
		return next((byte) 0);
	}

	final Object next(byte dummy) {
		return cursor != null && cursor.hasNext() ? cursor.next() : null;
	}
}
