/*
 * Holds byte arrays with offset, position, length and count fields, plus static tables that the
 * static block creates and clearTables releases.
 */
import java.util.Hashtable;

final class ByteBuffer2 {

	byte[] buffer;
	int offset;
	static long lastTime;
	byte[] data;
	int length;
	static boolean initialized;
	static int modCount;
	int position;
	static Hashtable registry;
	int count;
	int capacity;
	static int poolSize;
	static int[] table;
	int state;
	int mark;
	/**
	 * Built at class load by the XOR helpers below and used as the message prefix when clearTables
	 * wraps a failure.
	 */
	private static final String encodedName = xorDecode(toXorChars(""));

	static {
		initialized = false;
		modCount = 0;
		poolSize = 0;
		table = new int[13];
		registry = new Hashtable();
	}

	/**
	 * Sets registry and table to null; a zero argument returns right after that.
	 */
	public static void clearTables(int dummy) {
		try {
			registry = null;
			table = null;
			if (dummy == 0) {
				return;
			}
			clearTables(-16);
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuffer(
					ByteBuffer2.encodedName).append(dummy).append(')')
					.toString());
		}
	}

	public ByteBuffer2() {
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x73;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by position mod 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] result = chars;
		for (int i = 0; (length = length) > i; i++) {
			char c = result[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 115;
				break;
			}
			result[i] = (char) (c ^ key);
		}
		return new String(result).intern();
	}
}
