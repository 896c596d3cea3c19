import java.lang.ref.SoftReference;

final class SoftRefHolder extends CacheEntry {

   private SoftReference ref;


   SoftRefHolder(Object gameobject, int size) {
      super(size);

      try {
         this.ref = new SoftReference(gameobject);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   final Object get(int i) {
      try {
         return -3 != i?null:this.ref.get();
      } catch (RuntimeException e) {
         throw e;
      }
   }

   final boolean isValid(int i) {
      try {
         return i == 0;
      } catch (RuntimeException e) {
         throw e;
      }
   }
}
