/**
 * A circular doubly linked list of BaseDecoder nodes around a sentinel, so an empty list is the
 * sentinel linked to itself. One shared cursor serves iteration: first starts a walk and each next
 * returns the following node, or null at the end.
 */
final class Cache {
	final BaseDecoder sentinel = new BaseDecoder();
	private BaseDecoder cursor;

	Cache() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}

	final void add(byte dummy, BaseDecoder node) {
		// A node that is still linked elsewhere is taken out first, which keeps its old neighbours
		// consistent.
		if (node.prev != null)
			node.unlink(false);
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	final BaseDecoder first(int dummy) {
		cursor = sentinel.next;
		return next((byte) 0);
	}

	final BaseDecoder next(byte dummy) {
		BaseDecoder node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final int count(int dummy) {
		int count = 0;
		for (BaseDecoder node = sentinel.next; node != sentinel; node = node.next)
			count++;
		return count;
	}

	final void clear(int dummy) {
		// unlink clears the node's links each time, so each pass removes the current first node
		// until only the sentinel is left.
		while (sentinel.next != sentinel)
			sentinel.next.unlink(false);
	}
}
