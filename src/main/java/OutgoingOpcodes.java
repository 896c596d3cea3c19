// Outgoing packet types: (opcode, body size in bytes).
final class OutgoingOpcodes {
	static final LookupTable sessionPair = new LookupTable(23, 16);
	static final LookupTable flush = new LookupTable(61, 4);
	static final LookupTable request = new LookupTable(77, 10);
}
