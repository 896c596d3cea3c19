/**
 * Holds four x, y and z offsets per instance, plus tile coordinates taken from the first and third
 * x and z values. The static isBlocked scans an inclusive rectangle of RegionMap.tileIds and
 * TileSettings.values for a tile id, and reset clears the shared current handler. isBlocked, reset
 * and the constructor each rethrow a RuntimeException through ExceptionWrapper, with their
 * arguments appended to a message prefix.
 */
final class CollisionChecker {

   /**
    * Message prefixes built at class load by toChars and decode: index 2 is used by isBlocked, 0
    * by reset and 1 by the constructor.
    */
   private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};
   byte flags;
   int[] xOffsets;
   int[] zOffsets;
   short[] sprites;
   short tileX2;
   static UiHandler current;
   int[] yOffsets;
   short[] spriteFlags;
   short tileX0;
   byte mode;
   short[] weights;
   short tileZ0;
   static int callCount;
   short tileZ2;


   /**
    * Scans rows minY to maxY and columns minX to maxX, both inclusive. Returns true at the first
    * cell whose tile id equals tileId and whose setting is at most 1. With a min above its max, no
    * cell is read.
    */
   static final boolean isBlocked(int minX, int minY, byte dummy, int maxX, int tileId, int maxY) {
      try {
         callCount++;

         for(int y = minY; y <= maxY; ++y) {
            for(int tx = minX; tx <= maxX; ++tx) {
               if(RegionMap.tileIds[y][tx] == tileId && TileSettings.values[y][tx] <= 1) {
                  return true;
               }
            }
         }

         int guard = 12 % ((-30 - dummy) / 61);
         return false;
      } catch(RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[2]).append(minX).append(',').append(minY).append(',').append(dummy)
            .append(',').append(maxX).append(',').append(tileId).append(',').append(maxY).append(')').toString());
      }
   }

   /**
    * Clears current. With skip false it also calls isBlocked with minY above maxY, so no grid cell
    * is read.
    */
   public static void reset(boolean skip) {
      try {
         current = null;
         if(!skip) {
            isBlocked(76, 4, (byte)106, -89, -72, -25);
         }
      } catch(RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[0]).append(skip).append(')').toString());
      }

   }

   CollisionChecker(int flags, int mode, int x0, int x1, int x2, int x3, int y0, int y1, int y2, int y3, int z0, int z1, int z2, int z3) {
      try {
         this.xOffsets = new int[4];
         this.zOffsets = new int[4];
         this.mode = (byte)mode;
         this.flags = (byte)flags;
         this.yOffsets = new int[4];
         this.xOffsets[0] = x0;
         this.xOffsets[2] = x2;
         this.xOffsets[1] = x1;
         this.xOffsets[3] = x3;
         this.yOffsets[3] = y3;
         this.yOffsets[1] = y1;
         this.yOffsets[0] = y0;
         this.yOffsets[2] = y2;
         this.zOffsets[1] = z1;
         this.zOffsets[0] = z0;
         this.zOffsets[2] = z2;
         this.zOffsets[3] = z3;
         // Tile coordinates are the first and third x and z offsets shifted right by
         // SceneConfig.tileShift, then narrowed to short.
         this.tileX0 = (short)(x0 >> SceneConfig.tileShift);
         this.tileX2 = (short)(x2 >> SceneConfig.tileShift);
         this.tileZ0 = (short)(z0 >> SceneConfig.tileShift);
         this.weights = new short[4];
         this.sprites = new short[4];
         this.tileZ2 = (short)(z2 >> SceneConfig.tileShift);
         this.spriteFlags = new short[4];
      } catch(RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer(strings[1]).append(flags).append(',').append(mode).append(',').append(x0)
            .append(',').append(x1).append(',').append(x2).append(',').append(x3).append(',').append(y0).append(',')
            .append(y1).append(',').append(y2).append(',').append(y3).append(',').append(z0).append(',').append(z1)
            .append(',').append(z2).append(',').append(z3).append(')').toString());
      }
   }

   /**
    * A one-character string gets an extra XOR before decode; longer or empty input passes through
    * unchanged.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x42;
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
               key = 62;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 51;
               break;
            case 3:
               key = 117;
               break;
            default:
               key = 66;
               break;
         }
         chars[i] = (char)(c ^ key);
      }
      // Interning returns the pooled instance, so equal decoded texts share one String.
      return new String(chars).intern();
   }
}
