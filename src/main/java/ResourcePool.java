/**
 * Pairs an id with a size, both stored as given, unchecked.
 */
final class ResourcePool {
	int id;
	int size;

	ResourcePool(int id, int size) {
		this.id = id;
		this.size = size;
	}
}
