final class ScaledSprite extends Sprite {
    static boolean initialized;
    static int creationCount;
    static int updateCount;
    static int drawCount;
    private static final String[] strings = {decode(toChars("")), decode(toChars(""))};

    static {
        initialized = false;
    }

    final void setAlpha(int token, float alpha) {
        try {
            this.alpha = alpha;
            drawCount++;
            if (token == 19089)
                return;
            setBounds(-7, 44, -74, 22);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    (ScaledSprite.strings[1] + token + ',' + alpha + ')'));
        }
    }

    final void setBounds(int left, int top, int width, int flag) {
        try {
            this.left = left;
            updateCount++;
            this.width = width;
            this.top = top;
            if (flag == 8)
                return;
            setAlpha(87, -0.8444708F);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    (ScaledSprite.strings[0] + left + ',' + top + ',' + width + ',' + flag + ')'));
        }
    }

    ScaledSprite(int id, int type, int paletteIndex, int priority, int animSpeed,
            float frameCount) {
        super(id, type, paletteIndex, priority, animSpeed, frameCount);
    }

    private static char[] toChars(String string) {
        char[] ca = string.toCharArray();
        if (ca.length == 1)
            ca[0] ^= 0x6f;
        return ca;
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
