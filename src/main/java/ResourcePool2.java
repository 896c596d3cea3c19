/**
 * Holds per-instance sizing ints and static shared state: a depth counter, a loader reference that
 * reset clears, and acquire, which hands out PooledNode objects. acquire pops from
 * ObjectCache.freeList and, when it reuses a node, decrements PoolCounter.count.
 */
final class ResourcePool2 {

    int frameCount;
    static int depth;
    static ByteBufferHolder loader;
    int bufferSize;
    int slotCount;
    int index;
    private static final String[] strings = {decode(toChars("")), decode(toChars(""))};

    public static void reset(byte dummy) {
        try {
            loader = null;
            // Either path leaves loader null; the argument only selects the early return.
            if (dummy == 45)
                return;
            loader = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, ResourcePool2.strings[1] + dummy + ')');
        }
    }

    // Reuses a free node when available, otherwise creates a new one.
    static final PooledNode acquire(int dummy) {
        try {
            // depth rises on every call, including those that return null.
            depth++;
            // The pop argument is dummy - 23557, so the one call that returns a node passes 0 to
            // pop.
            PooledNode pooledNode = (PooledNode) ObjectCache.freeList.pop(dummy - 23557);
            // Only dummy 23557 yields a node; any other value returns null after the pop.
            if (dummy == 23557) {
                if (pooledNode != null) {
                    // A reused node decrements the shared count; a newly created one leaves it
                    // unchanged.
                    PoolCounter.count--;
                    return pooledNode;
                }
                return new PooledNode();
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, ResourcePool2.strings[0] + dummy + ')');
        }
    }

    public ResourcePool2() {
        /* empty */
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x6f;
        return chars;
    }

    // XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? 125
                            : i % 5 == 1 ? 78 : i % 5 == 2 ? 119 : i % 5 == 3 ? 30 : 111));
        }
        return new String(chars).intern();
    }
}
