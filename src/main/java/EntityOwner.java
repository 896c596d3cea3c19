final class EntityOwner {
	OwnerNode node;

	// Drops the built model so that it is built again.
	final void reset(int dummy) {
		node.model = null;
	}
}
