class BaseDecoder {
	BaseDecoder next;
	BaseDecoder prev;

	// Takes the node out of the list that holds it, if any.
	final void unlink(boolean dummy) {
		// prev is null only for a free node. A linked node has both links, so next is set here.
		if (prev != null) {
			prev.next = next;
			next.prev = prev;
			next = null;
			prev = null;
		}
	}
}
