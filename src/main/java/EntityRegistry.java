// Entries keyed by their model's key.
final class EntityRegistry {
	static EntityRegistry active = new EntityRegistry();
	final HashTable entries = new HashTable(64);

	final void register(byte dummy, PendingEntry entry, long key) {
		entries.put(0, key, entry);
	}
}
