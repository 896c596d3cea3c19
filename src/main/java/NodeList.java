/**
 * Wraps a Cache so that added nodes come back as ListNode through first and next.
 */
final class NodeList {
	private final Cache nodes = new Cache();

	final void add(int dummy, ListNode node) {
		nodes.add((byte) 0, node);
	}

	final ListNode first(int dummy) {
		return (ListNode) nodes.first(-1001);
	}

	final ListNode next(int dummy) {
		return (ListNode) nodes.next((byte) 0);
	}
}
