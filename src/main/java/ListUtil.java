final class ListUtil {
	// Moves node (out of any list it is in) to just before `before`.
	static final void insertBefore(BaseDecoder node, int dummy, BaseDecoder before) {
		// Unlinks first so the node's old neighbours are joined again before its links are
		// overwritten.
		if (node.prev != null) {
			node.unlink(false);
		}
		node.prev = before.prev;
		node.next = before;
		// before must already be in a list (prev not null), or this throws.
		node.prev.next = node;
		node.next.prev = node;
	}
}
