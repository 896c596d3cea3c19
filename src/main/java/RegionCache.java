/**
 * Holds one shared object in a static field, which starts as null.
 */
final class RegionCache {
	static Object cached;
}
