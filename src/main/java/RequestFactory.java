// A request to the server: its type and a value, sent as one packet on the game connection.
final class RequestFactory {
	private int type;
	private long value;

	/**
	 * The int argument is not read; type and value are stored unchanged.
	 */
	static final RequestFactory create(int type, int dummy, long value) {
		RequestFactory request = new RequestFactory();
		request.type = type;
		request.value = value;
		return request;
	}

	final void send(byte dummy) {
		// Layout: a 16-bit type, then the 64-bit value as two ints, high half first.
		OutgoingPacket packet = PacketFactory.create(OutgoingOpcodes.request, (byte) 31, Connections.game.cipher);
		packet.buffer.putShort(type, (byte) 0);
		packet.buffer.putInt((int) (value >> 32), 0);
		packet.buffer.putInt((int) value, 0);
		Connections.game.enqueue(true, packet);
	}
}
