// A player's slot on the server.
final class Session {
	/**
	 * Plain holder; all three ids default to 0 until set.
	 */
	int slotId;
	int ownerId;
	int worldId;
}
