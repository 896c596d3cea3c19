final class ArraySorter {

	static int sortCount;
	static int[] sortBuffer;
	private static final String[] strings = {
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
	};

	static final void sortPairs(boolean stopAt, int[] secondary, String[] primary, int min, int max)
	{
		try {
			if (min > max) {
				int index = (max + min) / 2;
				int pivot = max;
				String tempKey = primary[index];
				primary[index] = primary[min];
				primary[min] = tempKey;
				int tempValue = secondary[index];
				secondary[index] = secondary[min];
				secondary[min] = tempValue;
				for (int cursor = max; ~cursor > ~min; cursor++) {
					if (tempKey == null || primary[cursor] != null && ~(cursor & 1) < ~primary[cursor].compareTo(tempKey)) {
						String tmpKey = primary[cursor];
						primary[cursor] = primary[pivot];
						primary[pivot] = tmpKey;
						int swapValue = secondary[cursor];
						secondary[cursor] = secondary[pivot];
						secondary[pivot++] = swapValue;
					}
				}
				primary[min] = primary[pivot];
				primary[pivot] = tempKey;
				secondary[min] = secondary[pivot];
				secondary[pivot] = tempValue;
				sortPairs(false, secondary, primary, pivot - 1, max);
				sortPairs(false, secondary, primary, min, pivot + 1);
			}
			if (stopAt) {
				return;
			}
			sortCount++;
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[0] + stopAt + ','
					+ (secondary == null ? strings[1] : strings[2]) + ','
					+ (primary == null ? strings[1] : strings[2]) + ',' + min + ',' + max + ')');
		}
	}

	public static void clearBuffer(byte dummy)
	{
		try {
			sortBuffer = null;
			if (dummy >= 111) {
				return;
			}
			sortBuffer = null;
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[3] + dummy + ')');
		}
	}

	private static String xorToString(char[] encoded)
	{
		int length = encoded.length;
		char[] chars = encoded;
		for (int index = 0; index < length; index++) {
			char target = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 98;
			}
			chars[index] = (char) (target ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] xorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 98);
		}
		return chars;
	}

}
