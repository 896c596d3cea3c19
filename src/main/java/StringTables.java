/**
 * Holds a counter, two static integer arrays and one string that labels exceptions rethrown by
 * reset. The static initializer builds that string with a five-position XOR key cycle, sets
 * scratch to an empty array and fills offsets with four fixed values. reset nulls both arrays.
 */
final class StringTables
{
	static int counter;
	static int[] scratch;
	static int[] offsets;

	public static void reset(int dummy) {
		try {
			scratch = null;
			offsets = null;
			// scratch is already null before this test, so it ends null whatever dummy is.
			if (dummy == 39)
				;
			else
				scratch = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuffer(key).append(dummy).append(')').toString());
		}
	}

	private static final String key;
	static {
		key = decodeString(prepareChars(""));
		scratch = new int[] {};
		offsets = new int[] { 32, 39, 44, 47 };
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x17);
		return chars;
	}

	private static String decodeString(char[] chars) {
		char[] result = chars;
		int length = chars.length;
		int i = 0;
		while (length > i) {
			result[i] = (char) (result[i] ^ keyAt(i));
			length = result.length;
			i++;
		}
		return new String(result).intern();
	}

	private static int keyAt(int position) {
		switch (position % 5) {
		default:
			return 0x17;
		case 0:
			return 0x4;
		case 1:
			return 0x68;
		case 2:
			return 0x1a;
		case 3:
			return 0x77;
		case 4:
			return 0x17;
		}
	}
}
