/**
 * Holds static audio settings and handles (a buffer limit, a data source, an asset cache and a
 * lock object); clearState resets the last three to null. If a RuntimeException occurs, it is
 * wrapped with a prefix string built by XOR when the class loads.
 */
final class AudioState {

    static int bufferLimit = 1400;
    static ByteBufferHolder source;
    static AssetCache cache;
    static Object lock;

    private static final char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 78);
        }
        return chars;
    }

    /**
     * Each char is XORed with a key picked by its index modulo 5 from a five-value cycle, and the
     * result is interned.
     */
    private static final String xorToString(char[] chars) {
        int i = 0, size = chars.length;
        while (i < size) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 36 : (i % 5 == 1 ? (70) : (i % 5 == 2 ? (36) : (i % 5 == 3 ? (125) : (78))))));
            i++;
        }
        return new String(chars).intern();
    }

    public static void clearState(byte dummy) {
        try {
            int magic = -48 % ((-38 - dummy) / 63);
            lock = null;
            source = null;
            cache = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    decodedPrefix + dummy + ')');
        }
    }

    private static final String decodedPrefix = xorToString(toXorChars(""));


}
