/**
 * Keeps an error code per instance, plus a static pool and two byte-buffer-holder references that
 * every instance shares; reset clears those statics. reset, the constructor and toString rethrow
 * any RuntimeException through ExceptionWrapper.wrap. The message is a string prefix followed by
 * the call's arguments, and these prefixes are built once at class load by XOR-ing char arrays
 * with fixed keys.
 */
final class ErrorContext
{

    public static void reset(byte dummy)
    {
    	try {
	        contextA = null;
	        contextB = null;
	        pool = null;
	        // Arguments of -14 or lower return right after the statics are cleared.
	        if(dummy <= -14)
	            return;
	        reset((byte)74);
    	} catch (RuntimeException e) {
    		throw ExceptionWrapper.wrap(e, MSG_S + dummy + ')');
    	}
    }

    /**
     * Only the code is stored; the three strings appear only in the failure message, each marked
     * by whether it is null.
     */
    ErrorContext(String s, String s1, String s2, int code)
    {
    	try {
	        errorCode = code;
    	} catch (RuntimeException e) {
        	throw ExceptionWrapper.wrap(e, 
        	MSG_U +  
        	(s != null ? MSG_V : MSG_W) + 
        	',' + (s1 != null ? MSG_V : MSG_W) + 
        	',' + (s2 != null ? MSG_V : MSG_W) + 
        	',' + code + ')');
    	}
    }

    /**
     * Never returns a string: it counts the call in callCount and throws IllegalStateException,
     * which the catch turns into a wrapped exception.
     */
    public final String toString()
    {
        try {
	        callCount++;
	        throw new IllegalStateException();
        } catch (RuntimeException e) {
        	throw ExceptionWrapper.wrap(e, MSG_AA + ')');
    	}
    }

    int errorCode;
    static ResourcePool pool = new ResourcePool(118, 6);
    static ByteBufferHolder contextA;
    static ByteBufferHolder contextB;
    static int callCount;
    static int depth = 1;

    private static final String messages[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };
	
	private static final String MSG_S = messages[3];
	
	private static final String MSG_U = messages[2];
	
	private static final String MSG_V = messages[0];
	
	private static final String MSG_W = messages[1];
	
	private static final String MSG_AA = messages[4];
    
    /**
     * A single-char string gets an extra XOR with 0x76; longer strings pass through unchanged.
     */
    private static char[] decodeChars(String str)
    {
        char chars[] = str.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x76;
        return chars;
    }
    
    /**
     * The key cycles by index mod 5 through 37, 71, 71, 19 and 118, so index 8 uses 19. A one-char
     * input is therefore XORed twice. Interning lets equal results share one instance.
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
                key = 37;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 71;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 118;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
