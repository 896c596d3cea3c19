final class ResourceCache {

	static boolean loaded;
	private ByteBufferHolder archive;
	static int callCount;
	private IntHashTable cache = new IntHashTable(64);
	static int currentIndex;
	int entryCount;
	static int hits;
	private static final String[] encodedStrings = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

	static {
		currentIndex = -1;
	}

	final Model loadEntry(int guard, int id) {
		try {
			callCount++;
			Model model;
			synchronized (cache) {
				model = (Model) cache.get(id, true);
			}
			try {
				if (guard >= -29) {
					return null;
				}
			} catch (RuntimeException e) {
				throw e;
			}
			try {
				if (model != null) {
					return model;
				}
			} catch (RuntimeException e) {
				throw e;
			}
			byte[] data;
			synchronized (archive) {
				data = archive.getFile(id, 19, -23812);
			}
			Model created = new Model();
			try {
				if (data != null) {
					created.decode(-120, new BitReader(data));
				}
			} catch (RuntimeException e) {
				throw e;
			}
			synchronized (cache) {
				cache.put((byte) 64, created, id);
			}
			return created;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(encodedStrings[3]).append(guard).append(',').append(id).append(')').toString());
		}
	}

	ResourceCache(Context context, int index, ByteBufferHolder archive) {
		try {
			this.archive = archive;
			entryCount = this.archive.fileCount((byte) -26, 19);
			return;
		} catch (RuntimeException e) {
			StringBuffer buffer;
			String s;
			l1: {
				try {
					buffer = new StringBuffer(encodedStrings[2]);
					if (context != null) {
						s = encodedStrings[1];
						break l1;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				s = encodedStrings[0];
			}
			StringBuffer buffer1;
			String s1;
			l2: {
				try {
					buffer1 = buffer.append(s).append(',').append(index)
							.append(',');
					if (archive != null) {
						s1 = encodedStrings[1];
						break l2;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				s1 = encodedStrings[0];
			}
			throw ExceptionWrapper.wrap(e, buffer1.append(s1).append(')')
					.toString());
		}
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x29;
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
				key = 10;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 41;
				break;
			}
			cs2[i1] = (char) (c ^ key);
		}
		return new String(cs1).intern();
	}
}
