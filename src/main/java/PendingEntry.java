// An entry waiting in EntityQueue.pending for its owner's model.
final class PendingEntry extends Entity {
	int state;
	EntityOwner owner;
}
