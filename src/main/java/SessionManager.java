/**
 * Holds static session state and two entry points, each of which catches any RuntimeException and
 * rethrows it through ExceptionWrapper.wrap with a message built from a decoded string and the
 * call's arguments. clearPending drops the pending connection. dispatch forwards an input event to
 * EventDispatcher.dispatch and counts completed forwards in callCount. The message strings are
 * decoded once, when the class initializes.
 */
final class SessionManager {
    
    public static void clearPending(int dummy) {
        try {
            pending = null;
            int check = 82 % ((-15 - dummy) / 52);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[0] + dummy + ')');
        }
    }
    
    static final void dispatch(int mouseX, int mouseY, 
                               boolean leftClick, WidgetSettings widgetSettings, 
                               int code, long id, int flags) {
        try {
            // Arguments go in EventDispatcher's order, not this method's, and the trailing byte is
            // a fixed 75.
            EventDispatcher.dispatch(id, mouseX, code, flags, widgetSettings, mouseY, leftClick, (byte) 75);
            // Reached only when dispatch returns normally, so callCount counts completed
            // dispatches.
            callCount++;
        } catch (RuntimeException e) {
            // The widget settings object is not put into the message, only one of two strings
            // chosen by whether it is null.
            throw ExceptionWrapper.wrap(e, strings[1] + mouseX + ',' + mouseY + ',' + leftClick + ','
                    + (widgetSettings != null ? strings[3] : strings[2]) + ',' + code + ',' + id + ',' + flags + ')');
        }
    }

    static ServerConnection pending = null;
    static int callCount;
    static int mode;
    static boolean ready = false;
    
    private static final String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))};

    /**
     * Only a one-character input is changed, its char XORed with 0x33 before decodeString runs;
     * other lengths pass through as they are.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decodeString(char[] chars) {
        // The key repeats every five characters by position, and the result is interned so equal
        // texts share one String.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
