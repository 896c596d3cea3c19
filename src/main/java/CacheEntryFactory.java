/**
 * Abstract maker that wraps a given CacheEntry in a soft wrapper.
 */
abstract class CacheEntryFactory {
	abstract CacheEntry createSoftWrapper(int dummy, CacheEntry entry);
}
