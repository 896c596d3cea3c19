/**
 * Wraps one int, with a shared static instance holding 3 that is built when the class initializes.
 * Each method catches RuntimeException and rethrows it through ExceptionWrapper.wrap with a
 * decoded message and its argument. toString raises IllegalStateException on every call after
 * counting it in toStringCount, so it never returns a string.
 */
final class SingletonValue {

    public static void reset(byte dummy) {
        try {
            // Both paths leave instance null; dummy only chooses whether the second assignment
            // runs.
            instance = null;
            if (dummy > 48) {
                return;
            }
            instance = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[1] + dummy + ')');
        }
    }

    int value;
    
    public final String toString() {
        try {
            // The count rises before the throw, so every call to toString is recorded.
            ++toStringCount;
            throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[0] + ')');
        }
    }
    
    SingletonValue(int value) {
        try {
            this.value = value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[2] + value + ')');
        }
    }
    
    /**
     * Created with value 3 when the class initializes; reset sets it to null.
     */
    static SingletonValue instance = new SingletonValue(3);
    private static final String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
    static int toStringCount;

    /**
     * Only a one-character input is changed, its char XORed with 0x38 before decodeString runs;
     * longer or empty inputs pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decodeString(char[] chars) {
        // The key is picked by position modulo 5, so the sixth char reuses the first key; the
        // result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
