/**
 * Builds a record of three int arrays and two byte-sized settings from an opcode-tagged byte
 * stream. The archive constructor reads entry 6 and passes a BitReader over it to decodeFrom, then
 * requires values to be set, while the no-argument constructor leaves values empty. decodeFrom
 * loops reading one unsigned-byte opcode and its payload until opcode 0. The decode counter, pool
 * and cache are static and shared by every instance; the static initializer creates pool and
 * cache, and clearCaches nulls them. Runtime failures are rewrapped through ExceptionWrapper with
 * a context message built from the class's string table.
 */
final class ModelDecoder {
    /**
     * Stays -1 unless opcode 3 supplies a value; frameCount below likewise stays -1 unless opcode
     * 4 sets it.
     */
    int frameIndex = -1;
    int frameCount = -1;
    int[] indices;
    int[] values;
    int[] offsets;
    static ObjectQueue pool;
    static int decodeCount;
    static IntHashTable cache;
    /**
     * Built once at class load by the decode routine; indices 0 to 4 supply the message prefixes
     * used by the handlers below.
     */
    private static final String[] strings = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    static {
        cache = new IntHashTable(20);
        pool = new ObjectQueue();
    }

    // Reads opcode-tagged fields until opcode 0.
    private final void decodeFrom(boolean clearOnDone, BitReader reader) {
        try {
            for (;;) {
                // An opcode other than 0, 1, 3, 4, 5 or 6 reads no payload, so the next byte is
                // taken as the next opcode.
                int opcode = reader.readUnsignedByte(-107);
                if (opcode == 0) {
                    // Clearing drops the shared static pool and cache for every instance, not just
                    // this one.
                    if (clearOnDone)
                        clearCaches(-15);
                    // Counts completed decodes across all instances, whether or not the caches
                    // were cleared.
                    decodeCount++;
                    break;
                }
                if (opcode == 1) {
                    // Opcodes 1, 5 and 6 share one layout: a count byte, then that many unsigned
                    // bytes, so arrays hold at most 255 entries of 0-255 each; e.g. bytes 1, 2, 7,
                    // 9 give values {7, 9}.
                    this.values = new int[reader.readUnsignedByte(-43)];
                    for (int i = 0; i < this.values.length; i++)
                        this.values[i] = reader.readUnsignedByte(-128);
                } else if (opcode == 3)
                    this.frameIndex = reader.readUnsignedByte(-108);
                else if (opcode == 4)
                    this.frameCount = reader.readUnsignedByte(-48);
                else if (opcode == 5) {
                    this.offsets = new int[reader.readUnsignedByte(-52)];
                    for (int i = 0; i < this.offsets.length; i++)
                        this.offsets[i] = reader.readUnsignedByte(-97);
                } else if (opcode == 6) {
                    this.indices = new int[reader.readUnsignedByte(-105)];
                    for (int i = 0; i < this.indices.length; i++)
                        this.indices[i] = reader.readUnsignedByte(-64);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (ModelDecoder.strings[3] + clearOnDone + ','
                            + ((reader != null) ? ModelDecoder.strings[2]
                                    : ModelDecoder.strings[1])
                            + ')'));
        }
    }

    /**
     * The argument only selects the early return; both paths end with pool and cache null.
     */
    public static void clearCaches(int dummy) {
        try {
            pool = null;
            cache = null;
            if (dummy == -25126)
                return;
            cache = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    ModelDecoder.strings[4] + dummy + ')');
        }
    }

    ModelDecoder(ByteBufferHolder archive) {
        try {
            // Parses without clearing the caches, so constructing a decoder leaves shared static
            // state as it was.
            byte[] data = archive.getEntry(6, -2);
            decodeFrom(false, new BitReader(data));
            // A stream without opcode 1 fails here, and the handler below rewraps that failure
            // with its context message.
            if (this.values == null)
                throw new RuntimeException("");
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (ModelDecoder.strings[0]
                            + ((archive != null) ? ModelDecoder.strings[2]
                                    : ModelDecoder.strings[1])
                            + ')'));
        }
    }

    /**
     * Gives values an empty array, so both constructors leave it non-null.
     */
    protected ModelDecoder() {
        try {
            this.values = new int[0];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    ModelDecoder.strings[0] + ')');
        }
    }

    /**
     * A one-character input is XORed with 0xc before decode applies its key; longer inputs pass
     * through unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0xc;
        return chars;
    }

    // XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? 28
                            : i % 5 == 1 ? 124 : i % 5 == 2 ? 114 : i % 5 == 3 ? 58 : 12));
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
