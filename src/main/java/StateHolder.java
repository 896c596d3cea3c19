class StateHolder {
	static int state;
	static IntHashTable cache;
	static int offset;
	static int frameCount;
	static int mode;
	static int index;
	private static final String[] strings;

	public static void clearCache(byte b) {
		try {
			cache = null;
			if (b < -122)
				;
			else
				cache = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuffer(strings[0]).append(b).append(')').toString());
		}
	}

	static {
		strings = (new String[] { decodeString(prepareChars("")), decodeString(prepareChars("")) });
		cache = new IntHashTable(128);
	}

	static final void setFrame(int frameNum, int depth) {
		try {
			FrameState.currentFrame = frameNum;
			frameCount++;
			FrameHandler.instance.update((byte) 113);
			// divides by zero, and so throws, for depth from -59 to 61
			int check = 66 / ((depth - 1) / 61);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					(new StringBuffer()).append(strings[1]).append(frameNum).append(',').append(depth).append(')').toString());
		}
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x67);
		return chars;
	}

	private static String decodeString(char[] chars) {
		char[] result = chars;
		int index0 = chars.length;
		int index1 = 0;
		while (index0 > index1) {
			char[] temp = result;
			int iidx = index1;
			char ch = result[index1];
			int i = switch_bits(index1);
			temp[iidx] = (char) (ch ^ i);

			index0 = result.length;
			index1++;
		}
		return new String(result).intern();
	}

	private static int switch_bits(int position) {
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
