/**
 * Base for decoders: subclasses supply the four abstract operations, and the class holds shared
 * static state. That state is two ResourcePool tables built when the class loads (61, 4 and 136,
 * 10) and an index counter starting at 0. The static block derives label by running decodeChars
 * and then decodeString. label is used only as the prefix of the error text that releaseTables
 * attaches when it wraps a RuntimeException. releaseTables nulls both tables, so code that reads
 * them afterwards must handle null.
 */
abstract class AbstractDecoder
{

    static ResourcePool primaryTable;
    static ResourcePool secondaryTable;
    static int index;
    private static final String label;
    
    static {
        label = decodeString(decodeChars(""));
        primaryTable = new ResourcePool(61, 4);
        index = 0;
        secondaryTable = new ResourcePool(136, 10);
    }
    
    /**
     * A one-character input gets an extra XOR with 0x28 before decodeString applies its own key.
     */
    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x28);
        return chars;
    }

    // XORs each character with a repeating five-character key
    private static String decodeString(char chars[]) {
        int length = chars.length;
        char result[] = chars;
        for(int j = 0; (j = j) < length; j++)
        {
            char c = result[j];
            switch(j % 5)
            {
            case 0:
                c = (char)(c ^ 0x42);
                break;

            case 1:
                c = (char)(c ^ 0x2a);
                break;

            case 2:
                c = (char)(c ^ 0x46);
                break;

            case 3:
                c = (char)(c ^ 0x23);
                break;

            case 4:
                c = (char)(c ^ 0x28);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

    public AbstractDecoder()
    {
    }

    abstract boolean matches(int i, int j);

    abstract void apply(int i);

    abstract void advance(int i);

    abstract ValueReader createHandle(byte b);

    public static void releaseTables(int dummy)
    {
        try
        {
            primaryTable = null;
            secondaryTable = null;
            if(dummy > 52)
                return;
            releaseTables(-117);
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(label)).append(dummy).append(')').toString());
        }
    }
}
