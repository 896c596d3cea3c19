final class ModelDecoder {
    int frameIndex = -1;
    int frameCount = -1;
    int[] indices;
    int[] values;
    int[] offsets;
    static ObjectQueue pool;
    static int decodeCount;
    static IntHashTable cache;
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
                int opcode = reader.readUnsignedByte(-107);
                if (opcode == 0) {
                    if (clearOnDone)
                        clearCaches(-15);
                    decodeCount++;
                    break;
                }
                if (~opcode == -2) {
                    this.values = new int[reader.readUnsignedByte(-43)];
                    for (int value = 0; value < this.values.length; value++)
                        this.values[value] = reader.readUnsignedByte(-128);
                } else if (~opcode == -4)
                    this.frameIndex = reader.readUnsignedByte(-108);
                else if (~opcode == -5)
                    this.frameCount = reader.readUnsignedByte(-48);
                else if (~opcode == -6) {
                    this.offsets = new int[reader.readUnsignedByte(-52)];
                    for (int offset = 0; offset < this.offsets.length; offset++)
                        this.offsets[offset] = reader.readUnsignedByte(-97);
                } else if (opcode == 6) {
                    this.indices = new int[reader.readUnsignedByte(-105)];
                    for (int frame = 0; ~this.indices.length < ~frame; frame++)
                        this.indices[frame] = reader.readUnsignedByte(-64);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    (ModelDecoder.strings[3] + clearOnDone + ','
                            + ((reader != null) ? ModelDecoder.strings[2]
                                    : ModelDecoder.strings[1])
                            + ')'));
        }
    }

    public static void clearCaches(int key) {
        try {
            pool = null;
            cache = null;
            if (key == -25126)
                return;
            cache = null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    ModelDecoder.strings[4] + key + ')');
        }
    }

    ModelDecoder(ByteBufferHolder holder) {
        try {
            byte[] data = holder.getEntry(6, -2);
            decodeFrom(false, new BitReader(data));
            if (this.values == null)
                throw new RuntimeException("");
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    (ModelDecoder.strings[0]
                            + ((holder != null) ? ModelDecoder.strings[2]
                                    : ModelDecoder.strings[1])
                            + ')'));
        }
    }

    protected ModelDecoder() {
        try {
            this.values = new int[0];
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    ModelDecoder.strings[0] + ')');
        }
    }

    private static char[] toChars(String string) {
        char[] ca = string.toCharArray();
        if (ca.length == 1)
            ca[0] ^= 0xc;
        return ca;
    }

    // XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? 28
                            : i % 5 == 1 ? 124 : i % 5 == 2 ? 114 : i % 5 == 3 ? 58 : 12));
        }
        return new String(chars).intern();
    }
}
