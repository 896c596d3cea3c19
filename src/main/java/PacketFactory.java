final class PacketFactory {
	// A packet of the given type whose buffer starts with the opcode, enciphered by the connection's keystream.
	static final OutgoingPacket create(LookupTable type, byte dummy, OpcodeCipher cipher) {
		OutgoingPacket packet = new OutgoingPacket();
		// One byte more than the body for the opcode.
		packet.buffer = new PacketBuffer(1 + type.size);
		// Each call advances the keystream, so packets must be created in the order they are sent;
		// only the low 8 bits of the sum are kept.
		packet.buffer.data[packet.buffer.position++] = (byte) (type.id + cipher.nextKey());
		return packet;
	}
}
