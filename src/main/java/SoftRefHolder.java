/*
 * A cache entry that holds its value through a SoftReference, so the garbage collector may clear
 * the value under memory pressure, after which get returns null.
 */
import java.lang.ref.SoftReference;

final class SoftRefHolder extends CacheEntry {

   private SoftReference ref;


   SoftRefHolder(Object value, int size) {
      super(size);

      try {
         this.ref = new SoftReference(value);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   final Object get(int dummy) {
      try {
         // Gives the value only for dummy -3; any other dummy returns null.
         return -3 != dummy?null:this.ref.get();
      } catch (RuntimeException e) {
         throw e;
      }
   }

   final boolean isValid(int dummy) {
      try {
         // Reports valid only for dummy 0.
         return dummy == 0;
      } catch (RuntimeException e) {
         throw e;
      }
   }
}
