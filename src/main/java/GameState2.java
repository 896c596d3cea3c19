final class GameState2 {

	static int lastIndex = -1;
	static LookupTable cache = new LookupTable(4, 3);

	public static void resetState(int i) {
		try {
			cache = null;
			if(3 != i) {
				resetState(-110);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(encodedName).append(i).append(')').toString());
		}
	}

	private static char[] decodeChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) {
			a[0] ^= 15;
		}

		return a;
	}

	private static String decodeString(char[] a) {
		int length = a.length;

		for (int i = 0; length > i; ++i) {
			a[i] ^= (i % 5 == 0 ? 8 : (i % 5 == 1 ? 96 : (i % 5 == 2 ? 34 : (i % 5 == 3 ? 77 : 15))));
		}

		return (new String(a)).intern();
	}

	private static final String encodedName = decodeString(decodeChars(""));

}
