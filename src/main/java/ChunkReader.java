/**
 * Stream reader that keeps one fill level in value and uses it to initialise rows taken from
 * BufferPool. readFrame updates value from an unsigned byte when the opcode is 0 and counts every
 * frame in blockCount. Unless its last argument is 1, it also asks allocateBuffer for row 39.
 * allocateBuffer counts calls in decodeCount and fills a row with value only when BufferPool
 * reports the row as new, so rows already in use keep their contents.
 */
final class ChunkReader extends StreamBase
{
    private int value;
    static int decodeCount;
    static int lastMode;
    static int blockCount;
    
    public ChunkReader()
    {
        this(4096);
    }

    ChunkReader(int initialValue)
    {
        super(0, true);
        // The default of 4096 is overwritten by initialValue; the no-arg constructor passes 4096
        // too.
        value = 4096;
        try
        {
            value = initialValue;
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[3])).append(initialValue).append(')').toString());
        }
    }

    final void readFrame(int opcode, BitReader in, int dummy)
    {
        try
        {
            switch(opcode)
            {
            case 0:
                int level = in.readUnsignedByte(-122);
                // Java masks an int shift count to its low five bits, so this shifts by 12 (times
                // 4096) and scales 0..255 to 0..4096. For example, level 255 gives 4096 and level
                // 128 gives 524288 / 255 = 2056.
                value = (level << 214910156) / 255;
                break;
            }
            blockCount++;
            if(dummy == 1)
                return;
            allocateBuffer((byte)-125, 39);
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[0])).append(opcode).append(',').append(in != null ? messages[2] : messages[1]).append(',').append(dummy).append(')').toString());
        }
    }

    final int[] allocateBuffer(byte dummy, int row)
    {
        try
        {
            decodeCount++;
            int values[] = BufferPool.acquire(row, true);
            if(BufferPool.rowIsNew)
                ArrayCopier.fillInts(values, 0, ChunkDefaults.rowWidth, value);
            // lastMode starts at -1 and becomes 108 on any call except one with -3.
            if(dummy != -3)
                lastMode = 108;
            return values;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[4])).append(dummy).append(',').append(row).append(')').toString());
        }
    }
    
    private static final String messages[];
    static 
    {
        messages = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
        lastMode = -1;
    }
    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x3f);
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
                c = (char)(c ^ 0x2d);
                break;

            case 1:
                c = (char)(c ^ 0x74);
                break;

            case 2:
                c = (char)(c ^ 0x5a);
                break;

            case 3:
                c = (char)(c ^ 0x55);
                break;

            case 4:
                c = (char)(c ^ 0x3f);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

}
