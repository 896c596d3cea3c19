final class GameState
{

    public static void reset(boolean flag)
    {
    	try {
	        GameState.scheduler = null;
	        handler = null;
	        if(!flag) return;
	        reset(false);
    	} catch (RuntimeException runtimeexception) {
    		throw ExceptionWrapper.wrap(runtimeexception, MSG_N + flag + ')');
    	}
    }

    public GameState()
    {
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
    
    private static final String MSG_N = decodeString(decodeChars(""));
    
    private static char[] decodeChars(String str)
    {
        char ac[] = str.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x4a;
        return ac;
    }
    
    private static String decodeString(char ac[])
    {
        int k = ac.length;
        for(int l = 0; k > l; l++)
        {
            int i1;
            switch(l % 5)
            {
            case 0: // '\0'
                i1 = 103;
                break;
            case 1: // '\001'
                i1 = 42;
                break;
            case 2: // '\002'
                i1 = 97;
                break;
            case 3: // '\003'
                i1 = 126;
                break;
            default:
                i1 = 74;
                break;
            }
            ac[l] = (char)(ac[l] ^ i1);
        }
        return (new String(ac)).intern();
    }
}
