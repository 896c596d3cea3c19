/**
 * Reads one sprite draw command from a BitReader after the superclass constructor has received the
 * stream, then draws it from SpriteCache. The stream holds an unsigned-short sprite index, a byte
 * of flags, and only the field groups whose flag bits are set; each absent group becomes -1. When
 * client.flowFlag is set, the size and offset groups are still read, which keeps the stream
 * aligned, but are discarded as -1. Read errors are rethrown wrapped with a decoded message.
 */
final class SpriteEntry extends DrawableBase {
    
    SpriteEntry(BitReader stream) {
        super(stream);
        boolean flowFlag = client.flowFlag;
        
        try {
            spriteIndex = stream.readUnsignedShort(-9274);
            int presentFields = stream.readUnsignedByte(-33);

            // Bit 0x1 gives width then height; for example, flags 0x5 bring the size and opacity
            // groups but leave the offsets at -1.
            if ((presentFields & 0x1) != 0) {
                sourceWidth = stream.readUnsignedShort(-9274);
                sourceHeight = stream.readUnsignedShort(-9274);
                // The values were already read, so the fields that follow start at the right
                // position even though these are discarded.
                if (flowFlag) {
                    sourceHeight = sourceWidth = -1;
                }
            } else {
                sourceHeight = sourceWidth = -1;
            }
            
            if ((presentFields & 0x2) != 0) {
                offsetX = stream.readUnsignedShort(-9274);
                offsetY = stream.readUnsignedShort(-9274);
                if (flowFlag) {
                    offsetY = offsetX = -1;
                }
            } else {
                offsetY = offsetX = -1;
            }
            
            if ((presentFields & 0x4) != 0) {
                int numerator = stream.readUnsignedShort(-9274);
                int denominator = stream.readUnsignedShort(-9274);
                // Integer division scales to 0..255 when numerator <= denominator: 128/256 gives
                // 32640/256 = 127. A zero denominator throws ArithmeticException, which the catch
                // wraps.
                opacity = (numerator * 255) / denominator;

                // Keeps a small non-zero fraction from rounding to 0: 1/300 gives 255/300 = 0,
                // which is raised to 1.
                if (numerator > 0 && opacity < 1) {
                    opacity = 1;
                }
            } else {
                // -1 marks opacity as absent, distinct from the 0 that a zero numerator yields.
                opacity = -1;
            }
        } catch (RuntimeException e) {
            // The message records only whether stream was null, not its contents.
            throw ExceptionWrapper.wrap(e, strings[1] + (stream != null ? strings[3] : strings[2]) + ')');
        }
    }
    
    final void draw(byte marker) {
        try {
            // spriteIndex must lie within SpriteCache.entries; size, offset and opacity are passed
            // as read, -1 included.
            SpriteCache.entries[spriteIndex].resolve((byte) -119).draw(1775, DrawContext.target, offsetY, opacity, sourceHeight, offsetX, sourceWidth, 0);
            // drawCount rises only after the draw call returns without throwing.
            ++drawCount;
            if (marker <= -77) {
                return;
            }
            offsetY = 115;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[0] + marker + ')');
        }
    }
    
    private int offsetX;
    private int spriteIndex;
    private int sourceHeight;
    private int sourceWidth;
    private int opacity;
    static int unusedCounter;
    static int instanceCount;
    private int offsetY;
    static int drawCount;
    private static final String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

    /**
     * Only a one-character input is changed, its char XORed with 0x16 before decodeString runs;
     * other lengths pass through.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decodeString(char[] chars) {
        // The key repeats every five characters by position, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
