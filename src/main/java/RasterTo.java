/**
 * Makes a soft-reference cache entry that holds the given entry's value and size, or returns null
 * when dummy is not -29630.
 */
final class RasterTo extends CacheEntryFactory {

   final CacheEntry createSoftWrapper(int dummy, CacheEntry entry) {
      try {
         return dummy != -29630?null:new SoftRefHolder(entry.get(-3), entry.size);
      } catch (RuntimeException e) {
         throw e;
      }
   }
}
