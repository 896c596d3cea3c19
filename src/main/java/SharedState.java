/**
 * Holds a keyed list entry, through BaseDecoder, with an owner, an index and visible, locked,
 * active and closed flags. Static state is a shared archive reference and a dirty flag, both
 * cleared by reset. Strings for failure messages are built at class load by XORing character
 * arrays with keys chosen by position mod 5.
 */
final class SharedState extends BaseDecoder {

	static int instanceCount;
	static int lastIndex;
	boolean visible;
	int key;
	boolean locked;
	boolean active;
	static ByteBufferHolder cache;
	static boolean dirty;
	int index;
	boolean closed;
	Owner owner;
	private static final String[] encodedStrings = { xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	static {
		instanceCount = 0;
		dirty = false;
	}

	/**
	 * Always drops the static cache; dirty is cleared only when force is true.
	 */
	public static void reset(boolean force) {
		try {
			cache = null;
			if (!force) {
				return;
			}
			dirty = false;
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(
					SharedState.encodedStrings[3]).append(force).append(')')
					.toString());
		}
	}

	/**
	 * Stores its four arguments; the failure message lists key, index and visible, and shows owner
	 * only as one of two markers chosen by whether it is null.
	 */
	SharedState(int key, Owner owner, int index, boolean visible) {
		try {
			this.key = key;
			this.visible = visible;
			this.owner = owner;
			this.index = index;
			return;
		} catch (RuntimeException e) {
			StringBuffer buffer;
			String ownerText;
			describeOwner: {
				try {
					buffer = new StringBuffer(SharedState.encodedStrings[2])
							.append(key).append(',');
					if (owner != null) {
						ownerText = SharedState.encodedStrings[1];
						break describeOwner;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				ownerText = SharedState.encodedStrings[0];
			}
			throw ExceptionWrapper.wrap(
					e,
					buffer.append(ownerText).append(',').append(index)
							.append(',').append(visible).append(')')
							.toString());
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A single-character string has that character XORed with 1 first; other lengths pass
		// through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 1;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] result = chars;
		for (int i = 0; (length = length) > i; i++) {
			char c = result[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 1;
				break;
			}
			result[i] = (char) (c ^ key);
		}
		return new String(result).intern();
	}
}
