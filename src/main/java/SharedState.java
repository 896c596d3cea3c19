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

	SharedState(int key, Owner owner, int index, boolean visible) {
		try {
			this.key = key;
			this.visible = visible;
			this.owner = owner;
			this.index = index;
			return;
		} catch (RuntimeException e) {
			StringBuffer buffer;
			String s;
			l1: {
				try {
					buffer = new StringBuffer(SharedState.encodedStrings[2])
							.append(key).append(',');
					if (owner != null) {
						s = SharedState.encodedStrings[1];
						break l1;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				s = SharedState.encodedStrings[0];
			}
			throw ExceptionWrapper.wrap(
					e,
					buffer.append(s).append(',').append(index)
							.append(',').append(visible).append(')')
							.toString());
		}
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 1;
		}
		return cs;
	}

	private static String xorDecode(char[] cs) {
		int length = cs.length;
		char[] cs1 = cs;
		for (int i = 0; (length = length) > i; i++) {
			char[] cs2 = cs1;
			int i1 = i;
			char c = cs2[i1];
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
			cs2[i1] = (char) (c ^ key);
		}
		return new String(cs1).intern();
	}
}
