/**
 * Holds one shared object in a static field, which starts as null.
 */
final class NameCache {
	static Object cached;
}
