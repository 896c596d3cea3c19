/**
 * Abstract sampler built on BaseLoader whose subclasses read an int value or a byte block for a
 * given int. Each instance carries closed, flushed and a volatile running flag that the
 * constructor sets to true. The class shares lastTime (starting at -1), counter (starting at 0)
 * and sizeTable. resetState drops sizeTable, so callers must expect it to be null afterwards.
 */
abstract class AbstractSampler extends BaseLoader
{
    boolean closed;
    boolean flushed;
    /**
     * Volatile so a change made by one thread is seen by others reading it; true from construction
     * onward.
     */
    volatile boolean running;
    private static final String label;
    static long lastTime;
    /**
     * Fifteen rows of small ints with differing lengths. Rows 7, 8, 13 and 14 are empty, so code
     * indexing into a row must check its length.
     */
    static int[][] sizeTable = {
        new int[] {
            6, 6
        }, new int[] {
            6, 6
        }, new int[] {
            6, 5, 5
        }, new int[] {
            5, 6, 5
        }, new int[] {
            5, 5, 6
        }, new int[] {
            6, 5, 5
        }, new int[] {
            5, 0, 4, 1
        }, new int[0], new int[0], new int[] {
            8, 9, 4, 0, 8, 9
        }, new int[] {
            0, 8, 9, 8, 9, 4
        }, new int[] {
            11, 0, 10, 11, 4, 2
        }, new int[] {
            6, 6
        }, new int[0], new int[0]
    };
    static int counter;
    
    static {
        label = decodeString(decodeChars(""));
        lastTime = -1L;
        counter = 0;
    }

    public AbstractSampler()
    {
        running = true;
    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x52);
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
                c = (char)(c ^ 0x13);
                break;

            case 1:
                c = (char)(c ^ 0x66);
                break;

            case 2:
                c = (char)(c ^ 0x66);
                break;

            case 3:
                c = (char)(c ^ 0x6a);
                break;

            case 4:
                c = (char)(c ^ 0x52);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

    abstract int readValue(int i);

    abstract byte[] readBlock(int i);

    public static void resetState(int dummy)
    {
        try
        {
            sizeTable = null;
            // -4 or below returns at once. Any other value calls itself with -82, which is below
            // -3 and returns, so each call ends with sizeTable null.
            if(dummy < -3)
                return;
            resetState(-82);
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(label)).append(dummy).append(')').toString());
        }
    }
}
