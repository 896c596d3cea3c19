import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

// The connection to the game server: packets are queued, and flush writes them to the socket.
final class ServerConnection {
	final OpcodeCipher cipher;
	private final OutputStream out;
	private final Cache queue = new Cache();

	// The server's address is the setting client.serverHost / client.serverPort.
	ServerConnection(int[] seed) throws IOException {
		// Integer.getInteger gives null when the port is unset, so intValue then throws
		// NullPointerException.
		out = new Socket(System.getProperty("client.serverHost"), Integer.getInteger("client.serverPort").intValue())
				.getOutputStream();
		cipher = new OpcodeCipher(seed);
	}

	final void enqueue(boolean dummy, OutgoingPacket packet) {
		queue.add((byte) 0, packet);
	}

	final void flush() throws IOException {
		for (OutgoingPacket packet = (OutgoingPacket) queue.first(-1001); packet != null; packet = (OutgoingPacket) queue.next((byte) 0))
			out.write(packet.buffer.data, 0, packet.buffer.position);
		// If a write throws, clear is skipped and every packet stays queued.
		queue.clear(0);
		out.flush();
	}
}
