// A definition of archive group 19: opcode-tagged 32-bit fields, one per opcode, ended by opcode 0.
final class Model {
	int[] values = new int[256];

	final void decode(int dummy, BitReader reader) {
		// A repeated opcode overwrites the earlier value; values[0] is never written.
		for (int opcode = reader.readUnsignedByte(-107); opcode != 0; opcode = reader.readUnsignedByte(-107))
			values[opcode] = reader.readInt(0);
	}
}
