/**
 * Parsed header of a frame. The constructor reads one packed int and then six unsigned bytes from
 * a BitReader and stores each in its own field, so the read order fixes the layout. The class also
 * keeps a 5 by 4 LookupTable cache, which clearCache drops and, when passed false, also sets
 * lastState to -114.
 */
final class FrameHeader extends BaseDecoder
{
    int format;
    int checksum;
    int depth;
    int offsetX;
    int count;
    int offsetY;
    int type;
    int size;
    int stride;
    private static final String[] messages;
    static LookupTable cache;
    static int lastState;
    
    static {
        messages = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
        cache = new LookupTable(5, 4);
    }

    FrameHeader(BitReader reader)
    {
        try
        {
            // The packed int holds three fields: bits 0-13 are size, bits 14-27 are format and
            // bits 28-31 are type.
            int packed = reader.readInt(0);
            size = 0x3fff & packed;
            // Shift counts are masked to five bits, so 514560988 shifts by 28 and 446827246 by 14;
            // after the 14-bit shift only mask bits 14-27 survive. For packed 0x30008005 this
            // gives size 5, format 2 and type 3.
            type = packed >>> 514560988;
            format = (0xfffc156 & packed) >>> 446827246;
            // The six bytes follow in this order; reordering these reads changes which field gets
            // which byte.
            offsetX = reader.readUnsignedByte(-71);
            offsetY = reader.readUnsignedByte(-55);
            count = reader.readUnsignedByte(-81);
            depth = reader.readUnsignedByte(-27);
            stride = reader.readUnsignedByte(-15);
            checksum = reader.readUnsignedByte(-50);
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, ((new StringBuffer(messages[1])).append(reader == null ? messages[2] : messages[3])).append(')').toString());
        }
    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x40);
        return chars;
    }

    // XORs each character with a repeating five-character key
    private static String decodeString(char chars[]) {
        int i = chars.length;
        char result[] = chars;
        for(int j = 0; (j = j) < i; j++)
        {
            char c = result[j];
            switch(j % 5)
            {
            case 0:
                c = (char)(c ^ 0x24);
                break;

            case 1:
                c = (char)(c ^ 0x68);
                break;

            case 2:
                c = (char)(c ^ 0x36);
                break;

            case 3:
                c = (char)(c ^ 0x79);
                break;

            case 4:
                c = (char)(c ^ 0x40);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

    public static void clearCache(boolean flag)
    {
        try
        {
            cache = null;
            if(flag)
                return;
            lastState = -114;
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[0])).append(flag).append(')').toString());
        }
    }
}
