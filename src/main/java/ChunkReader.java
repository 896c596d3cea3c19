final class ChunkReader extends StreamBase
{
    private int bufferSize;
    static int decodeCount;
    static int lastMode;
    static int blockCount;
    
    public ChunkReader()
    {
        this(4096);
    }

    ChunkReader(int i)
    {
        super(0, true);
        bufferSize = 4096;
        try
        {
            bufferSize = i;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, (new StringBuffer(messages[3])).append(i).append(')').toString());
        }
    }

    final void readFrame(int i, BitReader m, int j)
    {
        try
        {
            switch(i)
            {
            case 0: // '\0'
                int k = m.readUnsignedByte(-122);
                bufferSize = (k << 214910156) / 255;
                break;
            }
            blockCount++;
            if(j == 1)
                return;
            allocateBuffer((byte)-125, 39);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, (new StringBuffer(messages[0])).append(i).append(',').append(m != null ? messages[2] : messages[1]).append(',').append(j).append(')').toString());
        }
    }

    final int[] allocateBuffer(byte b, int i)
    {
        try
        {
            decodeCount++;
            int values[] = BufferPool.acquire(i, true);
            if(BufferPool.enabled)
                ArrayCopier.fillInts(values, 0, ChunkDefaults.fillValue, bufferSize);
            if(b != -3)
                lastMode = 108;
            return values;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, (new StringBuffer(messages[4])).append(b).append(',').append(i).append(')').toString());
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
            case 0: // '\0'
                c = (char)(c ^ 0x2d);
                break;

            case 1: // '\001'
                c = (char)(c ^ 0x74);
                break;

            case 2: // '\002'
                c = (char)(c ^ 0x5a);
                break;

            case 3: // '\003'
                c = (char)(c ^ 0x55);
                break;

            case 4: // '\004'
                c = (char)(c ^ 0x3f);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

}
