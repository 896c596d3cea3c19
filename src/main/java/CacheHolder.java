/**
 * Holds static shared state: a two-slot outer array of int tables, a tile-size list, an int hash
 * table and a cache store, which clearCaches nulls out, plus a decoded prefix for wrapped
 * exception messages.
 */
final class CacheHolder {
	static int[][][] levels;

    static CacheStore bankCache;

    static int[] tileSizes;

    static IntHashTable pool;

    private static final String string = decode(prepare(""));

    static {
        // Only the outer array is allocated; both inner slots start null.
        levels = new int[2][][];
        tileSizes = (new int[]{16, 32, 64, 128});
        pool = new IntHashTable(4);
    }

    /**
     * Nulls bankCache, levels, tileSizes and pool; the static block never runs again, so any later
     * reader must reallocate them or check for null.
     */
    public static void clearCaches(int dummy) {
        try {
            bankCache = null;
            levels = null;
            tileSizes = null;
            pool = null;
            if (dummy == 1) {
                return;
            }
            pool = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer(string).append(dummy).append(')').toString());
        }
    }

    /**
     * toCharArray gives a new array; a one-character text also gets an extra XOR with 0x38 before
     * decode runs.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // XOR-decodes an encoded string literal
    private static String decode(char[] chars) {
        // The key repeats every five characters, so index 7 uses the case-2 key; the array is
        // changed in place and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 57;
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
