/**
 * Sprite subclass whose constructor passes every argument to Sprite and whose two setters write
 * inherited fields. Each setter also bumps a static counter shared by all instances. setIntensity
 * returns early only for 19089 and setPosition only for 8; otherwise each goes on to call the
 * other with fixed arguments. Runtime failures are rewrapped with the call's arguments and a
 * message prefix from the class's string table.
 */
final class ScaledSprite extends Sprite {
    static boolean initialized;
    static int creationCount;
    static int updateCount;
    static int drawCount;
    private static final String[] strings = {decode(toChars("")), decode(toChars(""))};

    static {
        initialized = false;
    }

    final void setIntensity(int dummy, float intensity) {
        try {
            this.intensity = intensity;
            // drawCount counts setIntensity calls across all instances.
            drawCount++;
            if (dummy == 19089)
                return;
            setPosition(-7, 44, -74, 22);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (ScaledSprite.strings[1] + dummy + ',' + intensity + ')'));
        }
    }

    final void setPosition(int x, int y, int z, int dummy) {
        try {
            this.x = x;
            // updateCount rises once per setPosition call, before y and z are written.
            updateCount++;
            this.z = z;
            this.y = y;
            if (dummy == 8)
                return;
            setIntensity(87, -0.8444708F);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (ScaledSprite.strings[0] + x + ',' + y + ',' + z + ',' + dummy + ')'));
        }
    }

    ScaledSprite(int x, int y, int z, int range, int colour,
            float intensity) {
        super(x, y, z, range, colour, intensity);
    }

    /**
     * A one-character input is XORed with 0x6f before decode applies its key.
     */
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
                    ^ (i % 5 == 0 ? 99
                            : i % 5 == 1 ? 85 : i % 5 == 2 ? 99 : i % 5 == 3 ? 116 : 111));
        }
        return new String(chars).intern();
    }
}
