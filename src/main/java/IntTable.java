/**
 * Holds one int buffer per instance, sized at construction, next to shared statics. These are a
 * 13-row lookup table whose row lengths differ (row 11 is empty), a 64-int scratch array and a
 * call counter. reset drops table and scratch, and refresh releases Registry.instance and
 * ArrayHolder.pool. Both static methods first divide by a value derived from their argument, so
 * certain arguments throw before any state changes.
 */
final class IntTable extends BaseDecoder {

    int[] buffer;
    static int[][] table = {
        new int[] {
            2, 4, 6, 0
        },
        new int[] {
            0, 2, 3, 5, 6, 4
        },
        new int[] {
            0, 1, 4, 5
        },
        new int[] {
            4, 6, 0, 2
        },
        new int[] {
            2, 4, 0
        },
        new int[] {
            0, 2, 4
        },
        new int[] {
            6, 0, 1, 2, 4, 5
        },
        new int[] {
            0, 1, 2, 4, 6, 7
        },
        new int[] {
            4, 7, 6, 0
        },
        new int[] {
            0, 8, 6, 1, 9, 2, 9, 4
        },
        new int[] {
            2, 9, 4, 0, 8, 6
        },
        new int[0],
        new int[] {
            2, 4, 6, 0
        }
    };
    private static final String[] messages;
    static int[] scratch = new int[64];
    static int callCount = 0;
    
    static {
        messages = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
    }
    
    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x24);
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
                c = (char)(c ^ 0x57);
                break;

            case 1:
                c = (char)(c ^ 0x2e);
                break;

            case 2:
                c = (char)(c ^ 0x57);
                break;

            case 3:
                c = (char)(c ^ 0x6c);
                break;

            case 4:
                c = (char)(c ^ 0x24);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }

    public static void reset(byte dummy) {
        try {
            // (dummy + 38) / 34 is 0 for dummy from -71 to -5. Those values raise an
            // ArithmeticException that is wrapped, and nothing is nulled. For example, dummy 0
            // gives 56 % 1 and goes on.
            int i = 56 % ((dummy - -38) / 34);
            scratch = null;
            table = null;
            return;
        }
        catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[0])).append(dummy).append(')').toString());
        }
    }

    static final void refresh(int dummy) {
        try {
            // (dummy + 14) / 46 is 0 for dummy from -59 to 31, which throws and skips both
            // releases; dummy 32 gives 112 / 1 and goes on.
            int k = 112 / ((dummy - -14) / 46);
            Registry.instance.release(0);
            // callCount rises only after Registry.instance has been released without error.
            callCount++;
            ArrayHolder.pool.release(0);
            return;
        }
        catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[2])).append(dummy).append(')').toString());
        }
    }

    IntTable(int size) {
        try {
            // A negative size throws NegativeArraySizeException, which is wrapped with the size.
            buffer = new int[size];
            return;
        }
        catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[1])).append(size).append(')').toString());
        }
    }
}
