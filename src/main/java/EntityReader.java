final class EntityReader extends EntityBase {
   static int decodeCount;
	static ByteBufferHolder cacheEntry;
	static MapSceneLoader activeNode;
	static int playCount;

	static final EntityRecord readEntity(BitReader reader, byte i2) {
		try {
			++decodeCount;
			int e = reader.readUnsignedShort(-9274);
			int b = i2 - -65;
			b /= 54;
			b = 40 % b;
			Model2 model = ModelTable.getModels((byte)-102)[reader.readUnsignedByte(-69)];
			Texture2 texture = ClipMap.values((byte)-83)[reader.readUnsignedByte(-86)];
			int x = reader.readSignedShort(-117);
			int z = reader.readSignedShort(-126);
			return new EntityRecord(e, model, texture, x, z);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, names[1] + (reader != null ? names[2] : names[3]) + ',' + i2 + ')');
		}
	}

	static final void processRequest(boolean outputLength, boolean inputEmpty, int inputLength) {
		try {
			++playCount;
			BaseDecoder t = DecoderStore.getDecoder(inputLength, outputLength, -92);
			if(!inputEmpty) {
				readEntity((BitReader)null, (byte)-4);
			}

			if(t != null) {
				t.unlink(false);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, names[4] + outputLength + ',' + inputEmpty + ',' + inputLength + ')');
		}
	}

	public static void resetGlobals(int i) {
		try {
			cacheEntry = null;
			activeNode = null;
			if(21076 != i) {
				processRequest(true, true, 47);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, names[0] + i + ')');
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
