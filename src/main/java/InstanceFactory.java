final class InstanceFactory
{

    public static void reset(int i)
    {
    	try {
	        cache = null;
	        holder = null;
	        pool = null;
	        if(i == -5052)
	            return;
	        createInstance(32);
    	} catch (RuntimeException runtimeexception) {
    		throw ExceptionWrapper.wrap(runtimeexception, MSG_R + i + ')');
    	}
    }

    InstanceFactory()
    {
    }

    static final Component createInstance(int i)
    {
        try {
	        callCount++;
	
	        try
	        {
	            if(i != 3)
	                pool = null;
	            return (Component)Class.forName(messages[0]).newInstance();
	        }
	        catch(Throwable throwable)
	        {
	            return null;
	        }
        } catch (RuntimeException runtimeexception) {
        	throw ExceptionWrapper.wrap(runtimeexception, MSG_Q + i + ')');
    	}
    }

    static int level;
    static Listener holder;
    private static final String messages[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
	
	private static final String MSG_Q = messages[1];
	
	private static final String MSG_R = messages[2];
	
    static int callCount;
    static ResourcePool pool = new ResourcePool(95, 6);
    static ArrayHolder cache = new ArrayHolder(3);
    static int mode;

    static 
    {
        mode = 2;
    }
    
    private static char[] decodeChars(String str)
    {
        char ac[] = str.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x4d;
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
                i1 = 68;
                break;
            case 1: // '\001'
                i1 = 8;
                break;
            case 2: // '\002'
                i1 = 12;
                break;
            case 3: // '\003'
                i1 = 108;
                break;
            default:
                i1 = 77;
                break;
            }
            ac[l] = (char)(ac[l] ^ i1);
        }
        return (new String(ac)).intern();
    }

}
