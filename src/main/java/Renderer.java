/**
 * Declares abstract drawing, transform and setter operations for subclasses, and carries three
 * static helpers. flushPending either queues an outgoing packet on the game connection or applies
 * an id locally. copyFloats returns a fresh copy of the leading floats, and reset clears the
 * shared cache. flushPending and copyFloats also bump static call counters, and all three helpers
 * rethrow a RuntimeException wrapped with their arguments.
 */
abstract class Renderer {

   private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars(""))};
   abstract void setData(int[] data);

   abstract void setOffsetY(int offset);

   abstract void copyFrom(Renderer other);

   abstract void setAlpha(int alpha);

   abstract void flush();

   abstract void transform(int x, int y, int z, int[] out);

   abstract void setScaleX(int scale);

   abstract void setClip(int clip);

   static int copyCount;

   abstract void drawRegion(int x, int y, int width, int height, int offsetX, int offsetY);

   static int flushCount;

   /**
    * When remote, builds a packet with the game connection's cipher, writes id into its buffer and
    * enqueues it. Otherwise it passes id to LocalActions.apply with -1. cache is cleared only when
    * guard is at least -124.
    */
   static final void flushPending(int guard, int id, boolean remote) {
      try {
         if(remote) {
            OutgoingPacket packet = PacketFactory.create(OutgoingOpcodes.flush, (byte)31, Connections.game.cipher);
            packet.buffer.putIntME(id, 1386381992);
            Connections.game.enqueue(true, packet);
         } else {
            LocalActions.apply(GameState.context, id, -1);
         }

         if(guard >= -124) {
            cache = null;
         }

         flushCount++;
      } catch(RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[1]).append(guard).append(',').append(id).append(',').append(remote)
            .append(')').toString());
      }
   }

   abstract Renderer duplicate();

   abstract void drawTexture(int x, int y, int count, int[] data);

   abstract void setScaleY(int scale);

   abstract void setColor(int color);

   static ByteBufferHolder cache;
   /**
    * Allocates len floats and copies that many from the start of arr; clear also drops cache.
    */
   static final float[] copyFloats(float[] arr, int len, boolean clear) {
      try {
         copyCount++;
         float[] newArr = new float[len];
         ArrayCopier.copyFloats(arr, 0, newArr, 0, len);
         if(clear) {
            cache = null;
         }

         return newArr;
      } catch(RuntimeException e) {
         // The message records only whether arr was null, not its contents.
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[4]).append(arr != null ? strings[2] : strings[3]).append(',')
            .append(len).append(',').append(clear).append(')').toString());
      }
   }
   
   /**
    * cache ends up null whatever dummy is.
    */
   public static void reset(int dummy) {
      try {
         cache = null;
         if(dummy != -31185) {
            cache = null;
         }
      } catch(RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[0]).append(dummy).append(')').toString());
      }
   }

   abstract void drawLine(int x, int y, int length);

   abstract void translate(int x, int y, int z);

   public Renderer() {}

   abstract void drawMasked(int x, int y, int count, int[] data);

   /**
    * Only a single-character input is XORed here before decode; other inputs are returned as
    * split.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x64;
      }
      return chars;
   }

   // XORs each character with a key that repeats every five characters
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 40;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 100;
               break;
         }
         chars[i] = (char)(c ^ key);
      }
      // Interning lets equal decoded texts share one pooled String.
      return new String(chars).intern();
   }
}
