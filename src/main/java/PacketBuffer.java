// The body of an outgoing packet. "Add" writers put the low byte plus 128; LE is low byte first;
// ME (middle-endian) is the two 16-bit halves high first, each low byte first.
final class PacketBuffer extends BitReader {
	PacketBuffer(int size) {
		super(size);
	}

	final void putShort(int value, byte dummy) {
		// The byte cast keeps only the low 8 bits of each shift.
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
	}

	final void putShortAdd(byte dummy, int value) {
		// Only the low byte gets the 128 offset; 0x1234 writes 0x12, 0xB4.
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) (value + 128);
	}

	final void putShortLE(int value, int dummy) {
		// 0x1234 writes 0x34, 0x12.
		data[position++] = (byte) value;
		data[position++] = (byte) (value >> 8);
	}

	final void putShortLEAdd(int value, int dummy) {
		// 0x1234 writes 0xB4, 0x12.
		data[position++] = (byte) (value + 128);
		data[position++] = (byte) (value >> 8);
	}

	final void putInt(int value, int dummy) {
		data[position++] = (byte) (value >> 24);
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
	}

	final void putIntME(int value, int dummy) {
		// 0x11223344 writes 0x22, 0x11, 0x44, 0x33.
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 24);
		data[position++] = (byte) value;
		data[position++] = (byte) (value >> 8);
	}
}
