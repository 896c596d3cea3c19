/*
 * Appends the raw bits of 32-bit floats to the byte buffer and position inherited from BitReader.
 * writeFloat writes the most significant byte first and writeFloatFlagged the least significant
 * first. The flagged form can run flushBatches partway through, which passes a range of
 * BatchItems.items entries to ChannelWriter.write. Static counters record the calls, and each
 * method rethrows a RuntimeException through ExceptionWrapper.wrap with its arguments.
 */
import jaclib.memory.Stream;

final class FloatByteWriter extends BitReader {

	static int floatWrites;
	static int flagFloatWrites;
	static int writeCount;
	static int readCount;
	static int loopIterations;
	static int sentinel = -1;
	private static final String[] strings = {
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
	};

	FloatByteWriter(int capacity)
	{
		super(capacity);
	}

	final void writeFloat(float f, int dummy)
	{
		try {
			floatWrites++;
			int value = Stream.floatToRawIntBits(f);
			try {
				// Java keeps only the low five bits of an int shift count, so 16408 shifts by 24
				// and this is the top byte. The other three bytes are written only when dummy is
				// -46 or less.
				this.data[this.position++] = (byte) (value >> 16408);
				if (dummy > -46) return;
			}
			catch (RuntimeException exception) {
				throw exception;
			}
			this.data[this.position++] = (byte) (value >> 16);
			this.data[this.position++] = (byte) (value >> 8);
			this.data[this.position++] = (byte) value;
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[0] + f + ',' + dummy + ')');
		}
	}

	final void writeFloatFlagged(float f, boolean flush)
	{
		try {
			flagFloatWrites++;
			int value = Stream.floatToRawIntBits(f);
			try {
				this.data[this.position++] = (byte) value;
				this.data[this.position++] = (byte) (value >> 8);
				// When flush is set, the batch flush runs after the low two bytes and before the
				// high two.
				if (flush) {
					flushBatches(-24, 97, (byte) -37, -53, 88, 51);
				}
			}
			catch (RuntimeException exception) {
				throw exception;
			}
			this.data[this.position++] = (byte) (value >> 16);
			this.data[this.position++] = (byte) (value >> 24);
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[1] + f + ',' + flush + ')');
		}
	}

	static final void flushBatches(int last, int first, byte dummy, int x, int y, int z)
	{
		boolean muted = client.muted;
		try {
			// Writes items from first to last inclusive, and also writes items[first] once up
			// front when client.muted is set. With writeFloatFlagged's arguments of first 97 and
			// last -24, the for loop body never runs. Its dummy of -37 makes the divisor 80 / 35 =
			// 2, so no exception is thrown.
			int batch = first;
			if (muted) {
				ChannelWriter.write(x, BatchItems.items[batch], 0, y, z);
				batch++;
			}
			while (true) {
				for (; batch <= last; batch++) {
					ChannelWriter.write(x, BatchItems.items[batch], 0, y, z);
				}
				// throws ArithmeticException when (43 - dummy) / 35 is zero
				int quotient = -55 / ((43 - dummy) / 35);
				loopIterations++;
				if (!muted || batch > last) {
					return;
				}
				batch++;
			}
		}
		catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, strings[2] + last + ',' + first + ',' + dummy + ',' + x + ',' + y + ',' + z + ')');
		}
	}

	/**
	 * XORs each char, in the given array, with a key that repeats every five positions, then
	 * interns the result.
	 */
	private static String xorToString(char[] encoded)
	{
		int length = encoded.length;
		char[] chars = encoded;
		for (int index = 0; index < length; index++) {
			char target = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 60;
			}
			chars[index] = (char) (target ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] xorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 60);
		}
		return chars;
	}
}
