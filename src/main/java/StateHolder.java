/**
 * Keeps shared static counters and indices, a cache table and two strings that label wrapped
 * exceptions. The static initializer builds the strings with prepareChars and decodeString and
 * creates the cache with size 128. clearCache drops the cache. setFrame stores the frame number,
 * counts the frame and asks the frame handler to update. Both methods rethrow any RuntimeException
 * wrapped with their arguments appended.
 */
class StateHolder {
	static int state;
	static IntHashTable cache;
	static int offset;
	static int frameCount;
	static int mode;
	static int index;
	private static final String[] strings;

	public static void clearCache(byte dummy) {
		try {
			cache = null;
			if (dummy < -122)
				;
			else
				cache = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuffer(strings[0]).append(dummy).append(')').toString());
		}
	}

	static {
		strings = (new String[] { decodeString(prepareChars("")), decodeString(prepareChars("")) });
		cache = new IntHashTable(128);
	}

	static final void setFrame(int frameNum, int dummy) {
		try {
			FrameState.currentFrame = frameNum;
			frameCount++;
			FrameHandler.instance.update((byte) 113);
			// divides by zero, and so throws, for dummy from -59 to 61
			int check = 66 / ((dummy - 1) / 61);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					(new StringBuffer()).append(strings[1]).append(frameNum).append(',').append(dummy).append(')').toString());
		}
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x67);
		return chars;
	}

	/**
	 * Works in place: each character is XORed with the key for its position, so the caller's array
	 * is overwritten.
	 */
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

	/**
	 * position is never negative here, so position % 5 is 0 to 4 and only the numbered cases are
	 * reached.
	 */
	private static int keyAt(int position) {
		switch (position % 5) {
		default:
			return 0x67;
		case 0:
			return 0x6c;
		case 1:
			return 0x79;
		case 2:
			return 0x2f;
		case 3:
			return 0x45;
		case 4:
			return 0x67;
		}
	}
}
