/**
 * Holds one shared ObjectQueue, created empty when the class loads.
 */
final class ObjectCache {
	static ObjectQueue freeList = new ObjectQueue();
}
