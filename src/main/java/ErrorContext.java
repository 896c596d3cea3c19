final class ErrorContext
{

    public static void reset(byte byte0)
    {
    	try {
	        contextA = null;
	        contextB = null;
	        pool = null;
	        if(byte0 <= -14)
	            return;
	        reset((byte)74);
    	} catch (RuntimeException runtimeexception) {
    		throw ExceptionWrapper.wrap(runtimeexception, MSG_S + byte0 + ')');
    	}
    }

    ErrorContext(String s, String s1, String s2, int i)
    {
    	try {
	        errorCode = i;
    	} catch (RuntimeException runtimeexception) {
        	throw ExceptionWrapper.wrap(runtimeexception, 
        	MSG_U +  
        	(s != null ? MSG_V : MSG_W) + 
        	',' + (s1 != null ? MSG_V : MSG_W) + 
        	',' + (s2 != null ? MSG_V : MSG_W) + 
        	',' + i + ')');
    	}
    }

    public final String toString()
    {
        try {
	        callCount++;
	        throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
        	throw ExceptionWrapper.wrap(runtimeexception, MSG_AA + ')');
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
    
    private static char[] decodeChars(String str)
    {
        char ac[] = str.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x76;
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
                i1 = 37;
                break;
            case 1: // '\001'
                i1 = 71;
                break;
            case 2: // '\002'
                i1 = 71;
                break;
            case 3: // '\003'
                i1 = 19;
                break;
            default:
                i1 = 118;
                break;
            }
            ac[l] = (char)(ac[l] ^ i1);
        }
        return (new String(ac)).intern();
    }
}
