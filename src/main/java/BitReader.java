/**
 * Reads big-endian values from a byte array and moves position past each one. Both constructors
 * start at position 0, and every read indexes data directly, so reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
class BitReader {
	byte[] data;
	int position;

	BitReader(byte[] data) {
		this.data = data;
	}

	BitReader(int size) {
		data = new byte[size];
	}

	final int readUnsignedByte(int dummy) {
		return data[position++] & 0xff;
	}

	final byte readByte(byte dummy) {
		return data[position++];
	}

	final int readUnsignedShort(int dummy) {
		position += 2;
		// Position is advanced first, so the bytes are addressed back from it: bytes 0x12 0x34
		// give 0x1234.
		return (data[position - 2] & 0xff) << 8 | data[position - 1] & 0xff;
	}

	final int readSignedShort(int dummy) {
		// The short cast sign-extends, so 0xFFFE comes back as -2.
		return (short) readUnsignedShort(dummy);
	}

	final int readUnsigned24(boolean dummy) {
		position += 3;
		return (data[position - 3] & 0xff) << 16 | (data[position - 2] & 0xff) << 8 | data[position - 1] & 0xff;
	}

	final int readInt(int dummy) {
		position += 4;
		return (data[position - 4] & 0xff) << 24 | (data[position - 3] & 0xff) << 16 | (data[position - 2] & 0xff) << 8
				| data[position - 1] & 0xff;
	}

	// One byte below 128, else two bytes with the top bit dropped.
	final int readSmart(boolean dummy) {
		int peek = data[position] & 0xff;
		// Two-byte example: 0x81 0x05 gives 0x8105 - 0x8000 = 261, while a lone 0x7F gives 127.
		return peek < 128 ? readUnsignedByte(0) : readUnsignedShort(0) - 0x8000;
	}

	final int readSignedSmart(int dummy) {
		int peek = data[position] & 0xff;
		// The one-byte range is -64 to 63, and two-byte values lose 0xc000, so 0x8000 gives
		// -16384.
		return peek < 128 ? readUnsignedByte(0) - 64 : readUnsignedShort(0) - 0xc000;
	}

	// Variable-length quantity: seven bits a byte, the top bit set on all but the last.
	final int readVariableLength(int dummy) {
		int value = 0;
		int b;
		do {
			// b is a signed byte, so a set top bit makes it negative and keeps the loop going:
			// 0x81 0x00 gives 1, then (1 << 7) | 0 = 128.
			b = data[position++];
			value = value << 7 | b & 0x7f;
		} while (b < 0);
		return value;
	}

	final void readBytes(int length, int dummy, byte[] dst, int offset) {
		System.arraycopy(data, position, dst, offset, length);
		position += length;
	}
}
