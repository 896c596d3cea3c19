final class RasterTo extends CacheEntryFactory {

   final CacheEntry createSoftWrapper(int k, CacheEntry cacheentry) {
      try {
         return k != -29630?null:new SoftRefHolder(cacheentry.get(-3), cacheentry.size);
      } catch (RuntimeException e) {
         throw e;
      }
   }
}
