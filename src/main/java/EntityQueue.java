// A queue over the second links of Entity.
final class EntityQueue {
	static EntityQueue pending = new EntityQueue();
	/**
	 * head is a sentinel, so an empty queue is head linked to itself and no link in the ring is
	 * ever null.
	 */
	private final Entity head = new Entity();
	private Entity cursor;

	EntityQueue() {
		head.nextInQueue = head;
		head.prevInQueue = head;
	}

	// Appends at the tail.
	final void register(int dummy, Entity entity) {
		// An entity already in a queue is taken out first, so it never sits in two places at once.
		if (entity.prevInQueue != null)
			entity.unlinkSecondary((byte) 0);
		entity.prevInQueue = head.prevInQueue;
		entity.nextInQueue = head;
		entity.prevInQueue.nextInQueue = entity;
		head.prevInQueue = entity;
	}

	final Entity first(int dummy) {
		// first and next share one cursor, so only one walk runs at a time; next returns null once
		// the cursor reaches head.
		cursor = head.nextInQueue;
		return next(false);
	}

	final Entity next(boolean dummy) {
		Entity entity = cursor;
		if (entity == head) {
			cursor = null;
			return null;
		}
		cursor = entity.nextInQueue;
		return entity;
	}

	final void clear(int dummy) {
		// unlinkSecondary nulls the entity's links each time, so the loop removes the current
		// first entity until only head is left.
		while (head.nextInQueue != head)
			head.nextInQueue.unlinkSecondary((byte) 0);
	}
}
