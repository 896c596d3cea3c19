/**
 * Reads one entity record from a bit reader in this stream order: an unsigned short id, two
 * unsigned byte indexes into the ModelTable and ClipMap tables, then signed short x and z.
 * removeContainer looks a container up through DecoderStore and unlinks it if found. resetGlobals
 * clears the two static references. Each method counts calls in a static counter and wraps runtime
 * exceptions with a label and its arguments.
 */
final class EntityReader extends EntityBase {
   static int decodeCount;
	static ByteBufferHolder cacheEntry;
	static MapSceneLoader activeNode;
	static int removeCount;

	static final EntityRecord readEntity(BitReader reader, byte dummy) {
		try {
			++decodeCount;
			int id = reader.readUnsignedShort(-9274);
			int guard = dummy - -65;
			guard /= 54;
			guard = 40 % guard;
			// The byte read is used directly as an array index, so a value past the end of the
			// table throws, and the catch below wraps it.
			Model2 model = ModelTable.getModels((byte)-102)[reader.readUnsignedByte(-69)];
			Texture2 texture = ClipMap.values((byte)-83)[reader.readUnsignedByte(-86)];
			int x = reader.readSignedShort(-117);
			int z = reader.readSignedShort(-126);
			return new EntityRecord(id, model, texture, x, z);
		} catch (RuntimeException ex) {
			// The reader is not printed; one of two labels only shows whether it was null.
			throw ExceptionWrapper.wrap(ex, names[1] + (reader != null ? names[2] : names[3]) + ',' + dummy + ')');
		}
	}

	static final void removeContainer(boolean second, boolean dummy, int containerId) {
		try {
			++removeCount;
			BaseDecoder container = DecoderStore.getDecoder(containerId, second, -92);
			if(!dummy) {
				readEntity((BitReader)null, (byte)-4);
			}

			// Only an existing container is unlinked; a missing id does nothing.
			if(container != null) {
				container.unlink(false);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, names[4] + second + ',' + dummy + ',' + containerId + ')');
		}
	}

	public static void resetGlobals(int dummy) {
		try {
			cacheEntry = null;
			activeNode = null;
			// Any dummy other than 21076 also removes container 47, with both flags true.
			if(21076 != dummy) {
				removeContainer(true, true, 47);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, names[0] + dummy + ')');
		}
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 63;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			chars[i] ^= (i % 5 == 0 ? 94 : (i % 5 == 1 ? 3 : (i % 5 == 2 ? 16 : (i % 5 == 3 ? 101 : 63))));
		}

		return (new String(chars)).intern();
	}

	private static final String[] names = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))};
}
