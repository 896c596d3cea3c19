/**
 * Holds a set of per-instance int counters and bounds, plus static scheduler, handler and
 * LocalActions references shared across instances. reset clears the first two statics and leaves
 * context in place. Its failure message uses a prefix built by XOR at class load.
 */
final class GameState
{

    public static void reset(boolean dummy)
    {
    	try {
	        GameState.scheduler = null;
	        handler = null;
	        // false stops here; true recurses once with false, which clears both statics again and
	        // then returns.
	        if(!dummy) return;
	        reset(false);
    	} catch (RuntimeException e) {
    		throw ExceptionWrapper.wrap(e, MSG_RESET + dummy + ')');
    	}
    }

    public GameState()
    {
        // lastIndex starts at -1, while every other int field starts at zero.
        lastIndex = -1;
    }

    static Scheduler scheduler;
    static Handler handler;
    static LocalActions context = new LocalActions();
    int index;
    int count;
    int size;
    int flags;
    int offset;
    int limit;
    int lastIndex;
    int start;
    int end;
    int length;
    
    private static final String MSG_RESET = decodeString(decodeChars(""));
    
    /**
     * A one-char string is XORed with 0x4a before decodeString applies its per-position keys.
     */
    private static char[] decodeChars(String str)
    {
        char chars[] = str.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x4a;
        return chars;
    }
    
    /**
     * XORs each char with a key chosen by index mod 5, so index 6 uses 42, then interns the
     * result.
     */
    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 103;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 74;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
