/**
 * Returns the OR of two booleans, which always evaluates both sides. It also builds an error label
 * by XORing each character with one of five keys chosen by its index mod 5.
 */
final class BoolUtil {

	static int callCount;

	static boolean orBoolean(boolean lhs, boolean rhs) {
	  try {
		  return lhs | rhs;
	} catch (RuntimeException e) {
		// Any runtime failure is rethrown wrapped, with the label followed by both arguments and a
		// closing parenthesis.
		throw ExceptionWrapper.wrap(e, new StringBuffer(encodedName).append(lhs).append(',').append(rhs).append(')').toString());
	   }
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 108;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			chars[i] ^= (i % 5 == 0 ? 11 : (i % 5 == 1 ? 54 : (i % 5 == 2 ? 98 : (i % 5 == 3 ? 74 : 108))));
		}

		return (new String(chars)).intern();
	}

	private static final String encodedName = decodeString(decodeChars(""));
}
