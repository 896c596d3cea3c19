/**
 * Sorts a String key array and a parallel int value array together, in place, with a recursive
 * quicksort on the keys, so each value stays with its key. sortPairs takes an inclusive range as
 * (high, low) and recurses with dummy false, so sortCount grows on every call, even for empty
 * ranges, unless the caller passes dummy true. Any RuntimeException is rethrown through
 * ExceptionWrapper.wrap with a text naming the arguments, built from the strings table that
 * xorToString fills at class load. clearBuffer drops the shared sortBuffer.
 */
final class ArraySorter {

	static int sortCount;
	static int[] sortBuffer;
	private static final String[] strings = {
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
	};

	static final void sortPairs(boolean dummy, int[] values, String[] keys, int high, int low)
	{
		try {
			if (high > low) {
				int middle = (low + high) / 2;
				int pivot = low;
				String pivotKey = keys[middle];
				keys[middle] = keys[high];
				keys[high] = pivotKey;
				int pivotValue = values[middle];
				values[middle] = values[high];
				values[high] = pivotValue;
				for (int cursor = low; cursor < high; cursor++) {
					if (pivotKey == null || keys[cursor] != null && keys[cursor].compareTo(pivotKey) < (cursor & 1)) {
						String swapKey = keys[cursor];
						keys[cursor] = keys[pivot];
						keys[pivot] = swapKey;
						int swapValue = values[cursor];
						values[cursor] = values[pivot];
						values[pivot++] = swapValue;
					}
				}
				keys[high] = keys[pivot];
				keys[pivot] = pivotKey;
				values[high] = values[pivot];
				values[pivot] = pivotValue;
				sortPairs(false, values, keys, pivot - 1, low);
				sortPairs(false, values, keys, high, pivot + 1);
			}
			if (dummy) {
				return;
			}
			sortCount++;
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[0] + dummy + ','
					+ (values == null ? strings[1] : strings[2]) + ','
					+ (keys == null ? strings[1] : strings[2]) + ',' + high + ',' + low + ')');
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
