/*
 * An OutputStream whose write never stores anything: each call bumps a static counter and then
 * fails with IOException. The class also owns static state: a BoundedCache built with 16 when the
 * class loads, and a ChunkBuffer array. reset drops both to null. Its error text comes from a
 * small table that is decoded once at load.
 */
import java.io.IOException;
import java.io.OutputStream;

final class DiscardingOutputStream extends OutputStream {
    static int counter;
    static BoundedCache cache;
    static ChunkBuffer[] buffers;
    private static final String[] messages = new String[]{decode(prepare("")), decode(prepare(""))};

    @Override
    public final void write(int n) throws IOException {
        try {
            // The count is taken before the throw, so counter tallies attempted writes.
            counter++;
            throw new IOException();
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, messages[1] + n + ')');
        }
    }

    /**
     * A one-character string gets one extra XOR on its char before decode runs.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x74;
        }
        return chars;
    }

    /**
     * XORs each char with a key chosen by its index modulo 5, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        cache = new BoundedCache(16);
    }

    public static void reset(byte dummy) {
        try {
            buffers = null;
            cache = null;
            if (dummy != -10) {
                reset((byte)31);
            }
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, messages[0] + dummy + ')');
        }
    }
}
