/**
 * Stores one resource's name, path, kind, size, channel, priority, flag and offset fields, all set
 * by its constructor, and owns two statics: a shared ResourcePool and a SingletonValue. Failures
 * in the constructor and in clearStatics are rethrown through ExceptionWrapper.wrap with a message
 * listing the arguments. The message pieces come from errorTexts, each built by passing a literal
 * through scramble and then unscramble.
 */
final class ResourceDescriptor extends BaseLoader {
	boolean visible;
	int width;
	int kind;
	int height;
	boolean compressed;
	boolean looping;
	String label;
	int priority;
	long offset;
	long length;
	String name;
	int channels;
	static ResourcePool sharedTable;
	String path;
	static SingletonValue pool;
	static int counter;

	/**
	 * Built once when the class loads; the entries are read only on the error paths.
	 */
	private static final String[] errorTexts = {unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))};

	static {
		sharedTable = new ResourcePool(1, 28);
		pool = new SingletonValue(17);
	}

	/**
	 * Nulls both statics; any RuntimeException raised here is wrapped, with the argument appended
	 * after errorTexts[0].
	 */
	public static void clearStatics(byte dummy) {
		try {
			sharedTable = null;
			int i = -100 / ((-88 - dummy) / 35);
			pool = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(errorTexts[0]).append(dummy).append(')').toString());
		}
	}

	ResourceDescriptor(String name, String path, int kind, int height, int width, long length, int channels, int priority, boolean looping, boolean visible, long offset, boolean compressed) {
		try {
			this.offset = offset;
			this.name = name;
			this.kind = kind;
			this.compressed = compressed;
			this.path = path;
			this.looping = looping;
			this.priority = priority;
			this.height = height;
			this.width = width;
			this.channels = channels;
			this.length = length;
			this.visible = visible;
		} catch (RuntimeException e) {
			// The message records only whether name and path were null, by choosing errorTexts[3]
			// or errorTexts[1], and then appends every other argument in parameter order,
			// separated by commas.
			StringBuffer buffer;
			String nameText;
			try {
				buffer = new StringBuffer(errorTexts[2]);
				if (name != null) {
					nameText = errorTexts[3];
				} else {
					nameText = errorTexts[1];
				}
			} catch (RuntimeException e1) {
				throw e1;
			}

			StringBuffer buffer2;
			String pathText;
			try {
				buffer2 = buffer.append(nameText).append(',');
				if (path != null) {
					pathText = errorTexts[3];
				} else {
					pathText = errorTexts[1];
				}
			} catch (RuntimeException e1) {
				throw e1;
			}
			throw ExceptionWrapper.wrap(e, buffer2.append(pathText).append(',').append(kind).append(',').append(height).append(',').append(width).append(',').append(length).append(',').append(channels).append(',').append(priority).append(',').append(looping).append(',').append(visible).append(',').append(offset).append(',').append(compressed).append(')').toString());
		}
	}

	/**
	 * Flips bit 3 of the single character of a one-character string; any other input is returned
	 * as its char array unchanged.
	 */
	private static char[] scramble(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 8);
		return chars;
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String unscramble(char[] chars) {
		// Works in place on the array it is given, picks each key from the index modulo 5, and
		// interns the resulting string.
		int length = chars.length;
		char[] copy = chars;
		for (int i = 0; (length = length) > i; ++i) {
			char[] buffer = copy;
			int index = i;
			char c = buffer[index];
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 8;
			}
			buffer[index] = (char)(c ^ key);
		}
		return new String(copy).intern();
	}
}
