/**
 * Holds one shared object in a static field, which starts as null.
 */
final class PathCache {
	static Object cached;
}
