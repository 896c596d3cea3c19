/**
 * Holds one shared object in a static field, which starts as null.
 */
final class LightCache {
	static Object cached;
}
