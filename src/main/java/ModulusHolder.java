/*
 * Holds one shared BigInteger that the static initializer parses from a base-16 string, plus an
 * initialized flag it sets false. clearModulus drops the number. The class's strings come from a
 * per-character XOR routine.
 */
import java.math.BigInteger;

final class ModulusHolder {
    static BigInteger modulus;
    static boolean initialized;
    private static final String errorPrefix = decode(toChars(""));

    static {
        // Radix 16 requires the decoded text to be hex digits; otherwise the parse throws and
        // class initialization fails.
        modulus = new BigInteger(decode(toChars("")), 16);
        initialized = false;
    }

    public static void clearModulus(byte dummy) {
        try {
            ModulusHolder.modulus = null;
            // A value of -95 or below returns at once; anything higher recurses once with -42,
            // which takes the early return, so the recursion is one level deep.
            if (dummy <= -95)
                return;
            clearModulus((byte) -42);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (ModulusHolder.errorPrefix + dummy + ')'));
        }
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x48;
        return chars;
    }

    // XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? 100
                            : i % 5 == 1 ? 126 : i % 5 == 2 ? 66 : i % 5 == 3 ? 34 : 72));
        }
        return new String(chars).intern();
    }
}
