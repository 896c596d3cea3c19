import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

// Stand-in for the game server (outside, not rebuilt): listens on loopback, at the port of the setting
// client.serverPort or else a free one, and keeps every byte it receives.
final class GameServer extends Thread {
	final ServerSocket socket;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	GameServer() throws IOException {
		socket = new ServerSocket(Integer.getInteger("client.serverPort", 0).intValue(), 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	public void run() {
		try {
			while (true) {
				final Socket client = socket.accept();
				Thread reader = new Thread(() -> {
					try {
						InputStream in = client.getInputStream();
						for (int b; (b = in.read()) != -1;)
							synchronized (received) {
								received.write(b);
							}
					} catch (IOException e) {
					}
				});
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException e) {
		}
	}

	byte[] received() {
		synchronized (received) {
			return received.toByteArray();
		}
	}
}
