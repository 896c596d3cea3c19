/**
 * Ties a key to a ResourceManager, so that when the handle is finalized the manager is told to
 * release that key. The constructor stores the manager and the key but not the id, which appears
 * only in the error label. A static counter tracks finalizations, and resetShared clears the
 * shared static data.
 */
final class ResourceHandle {

   private ResourceManager resource;
int key;
   protected final void finalize() throws Throwable {
      try {
         ++finalizeCount;
         // The JVM ignores exceptions thrown from finalize. If release fails, the failure is
         // silent and super.finalize is skipped.
         this.resource.release(0, this.key);
         super.finalize();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, names[0] + ')');
      }
   }

   public static void resetShared(int dummy) {
      try {
         sharedState = null;
         if(dummy != -13761) {
            resetShared(19);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, names[4] + dummy + ')');
      }
   }

   ResourceHandle(ResourceManager resource, int id, int key) {
      try {
         this.resource = resource;
         this.key = key;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, names[2] + (resource != null?names[1]:names[3]) + ',' + id + ',' + key + ')');
      }
   }

   static int finalizeCount;
   static SharedData sharedState;

   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 1;
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         chars[i] ^= i % 5 == 0?76:(i % 5 == 1?40:(i % 5 == 2?41:(i % 5 == 3?96:1)));
      }

      return (new String(chars)).intern();
   }

   private static final String[] names = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
