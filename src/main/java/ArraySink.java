/**
 * A growable list of objects: add doubles the backing array when it is full, for example from 16
 * to 32 slots, and clear nulls only the used slots before setting count back to zero.
 */
final class ArraySink {
	Object[] items = new Object[16];
	int count;

	final void clear(int dummy) {
		for (int i = 0; i < count; i++) items[i] = null;
		count = 0;
	}

	final void add(Object item, int dummy) {
		if (count == items.length) {
			Object[] grown = new Object[count * 2];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = item;
	}
}
