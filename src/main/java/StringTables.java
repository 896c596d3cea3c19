final class StringTables
{
	static int counter;
	static int[] scratch;
	static int[] offsets;

	public static void reset(int arg0) {
		try {
			scratch = null;
			offsets = null;
			if (arg0 == 39)
				;
			else
				scratch = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuffer(key).append(arg0).append(')').toString());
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
		int index0 = chars.length;
		int index1 = 0;
		while (index0 > index1) {
			char[] temp = result;
			int idx = index1;
			char ch = ((char) (result[index1] ^ switch_bits(index1)));
			temp[idx] = ch;
			index0 = result.length;
			index1++;
		}
		return new String(result).intern();
	}

	private static int switch_bits(int position) {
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
