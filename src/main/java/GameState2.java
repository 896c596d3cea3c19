/**
 * Holds a static LookupTable built with arguments 4 and 3, plus a last index that starts at -1.
 * resetState clears the table reference and labels runtime failures with text built by XORing
 * characters with five rotating keys.
 */
final class GameState2 {

	static int lastIndex = -1;
	static LookupTable cache = new LookupTable(4, 3);

	public static void resetState(int dummy) {
		try {
			// After this, cache stays null until it is reassigned, so readers must not assume it
			// exists.
			cache = null;
			if(3 != dummy) {
				resetState(-110);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(encodedName).append(dummy).append(')').toString());
		}
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 15;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			chars[i] ^= (i % 5 == 0 ? 8 : (i % 5 == 1 ? 96 : (i % 5 == 2 ? 34 : (i % 5 == 3 ? 77 : 15))));
		}

		return (new String(chars)).intern();
	}

	private static final String encodedName = decodeString(decodeChars(""));

}
