/**
 * Loads Model entries by id from one archive group and memoizes them in a 64-bucket IntHashTable.
 * loadEntry checks the table under its lock; on a miss it reads the file under the archive's lock,
 * decodes it into a new Model when data exists, and stores the result, and it never holds both
 * locks at once. The constructor records the group's file count in entryCount. Runtime failures in
 * both are rethrown through ExceptionWrapper with the call's arguments appended to a prefix built
 * at class load by the XOR helpers.
 */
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
			// Counted before any check, so rejected and cached calls are included.
			callCount++;
			Model model;
			synchronized (cache) {
				model = (Model) cache.get(id, true);
			}
			try {
				// Any guard above -30 returns null after the lookup, without loading.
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
				// When the archive has no data for the id, an undecoded Model is still cached and
				// returned, so that id is not read again.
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
			String contextText;
			contextKnown: {
				try {
					// The message shows context and archive only as one of two fixed markers,
					// chosen by whether each is null, with index between them.
					buffer = new StringBuffer(encodedStrings[2]);
					if (context != null) {
						contextText = encodedStrings[1];
						break contextKnown;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				contextText = encodedStrings[0];
			}
			StringBuffer buffer2;
			String archiveText;
			archiveKnown: {
				try {
					buffer2 = buffer.append(contextText).append(',').append(index)
							.append(',');
					if (archive != null) {
						archiveText = encodedStrings[1];
						break archiveKnown;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				archiveText = encodedStrings[0];
			}
			throw ExceptionWrapper.wrap(e, buffer2.append(archiveText).append(')')
					.toString());
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A single-character string has that character XORed with a fixed value first; other
		// lengths pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x29;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by position mod 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] copy = chars;
		for (int i = 0; (length = length) > i; i++) {
			char[] buffer = copy;
			int index = i;
			char c = buffer[index];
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
			buffer[index] = (char) (c ^ key);
		}
		return new String(copy).intern();
	}
}
