/**
 * Creates a Component reflectively from a class name held in a string table built at class load,
 * and counts the calls in callCount; any failure yields null. reset clears the static cache,
 * holder and pool and, unless given -5052, also runs createInstance. pool and cache are set by
 * field initializers when the class loads, and mode is then assigned 2 in the static block.
 */
final class InstanceFactory
{

    public static void reset(int dummy)
    {
    	try {
	        cache = null;
	        holder = null;
	        pool = null;
	        // Any other argument goes on to createInstance(32) and discards its result; since 32
	        // is not 3, pool is nulled there a second time.
	        if(dummy == -5052)
	            return;
	        createInstance(32);
    	} catch (RuntimeException e) {
    		throw ExceptionWrapper.wrap(e, MSG_RESET + dummy + ')');
    	}
    }

    InstanceFactory()
    {
    }

    static final Component createInstance(int dummy)
    {
        try {
	        callCount++;
	
	        try
	        {
	            // Only an argument of 3 leaves pool untouched.
	            if(dummy != 3)
	                pool = null;
	            // Errors from Class.forName or newInstance, a throwing constructor and a failed
	            // cast all land in the Throwable catch and give null.
	            return (Component)Class.forName(messages[0]).newInstance();
	        }
	        catch(Throwable throwable)
	        {
	            return null;
	        }
        } catch (RuntimeException e) {
        	throw ExceptionWrapper.wrap(e, MSG_CREATE + dummy + ')');
    	}
    }

    static int sceneLength;
    static Listener holder;
    private static final String messages[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
	
	private static final String MSG_CREATE = messages[1];
	
	private static final String MSG_RESET = messages[2];
	
    static int callCount;
    static ResourcePool pool = new ResourcePool(95, 6);
    static ArrayHolder cache = new ArrayHolder(3);
    static int mode;

    static 
    {
        mode = 2;
    }
    
    /**
     * A one-char string is XORed with 0x4d before decodeString applies keys 68, 8, 12, 108 and 77
     * by index mod 5.
     */
    private static char[] decodeChars(String str)
    {
        char chars[] = str.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x4d;
        return chars;
    }
    
    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 68;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 77;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

}
