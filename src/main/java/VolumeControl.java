/**
 * Keeps a reference to its ComponentCanvas owner and exposes a static defaultLevel, set to 64 when
 * the class loads. The constructor only stores the canvas. Any runtime failure is rewrapped
 * through ExceptionWrapper with a message that shows whether canvas was null.
 */
final class VolumeControl extends BaseDecoder {
    ComponentCanvas owner;
    static int defaultLevel;
    private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    static {
        defaultLevel = 64;
    }

    VolumeControl(ComponentCanvas canvas) {
        try {
            this.owner = canvas;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    (VolumeControl.strings[1]
                            + ((canvas != null) ? VolumeControl.strings[0]
                                    : VolumeControl.strings[2])
                            + ')'));
        }
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        // A one-character input is XORed with 0xa before the five-value key is applied.
        if (chars.length == 1)
            chars[0] ^= 0xa;
        return chars;
    }

    // XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? 66
                            : i % 5 == 1 ? 4 : i % 5 == 2 ? 45 : i % 5 == 3 ? 120 : 10));
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
