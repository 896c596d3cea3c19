/*
 * Drives the outgoing game connection against a local GameServer socket and compares the bytes it
 * receives. It then checks the local paths of Renderer.flushPending and SessionManager.dispatch.
 * The connection and the test's own OpcodeCipher both start from SEED, and each expected opcode
 * byte is the opcode id plus the next key. Keys must therefore be drawn in the same order the
 * packets were sent.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import org.junit.jupiter.api.Test;

class NetworkTest {
	static final int[] SEED = {11, 22, 33, 44};

	static Session session(int slot, int owner, int world) {
		Session s = new Session();
		s.slotId = slot;
		s.ownerId = owner;
		s.worldId = world;
		return s;
	}

	/**
	 * Polls up to 300 times at 10 ms, about three seconds, until the server holds at least length
	 * bytes. It returns whatever has arrived either way, so a short read fails in the array
	 * comparison.
	 */
	static byte[] await(GameServer server, int length) throws InterruptedException {
		for (int i = 0; i < 300 && server.received().length < length; i++)
			Thread.sleep(10);
		return server.received();
	}

	@Test
	void packetsReachTheServerAndLocalActionsApply() throws Exception {
		GameServer server = new GameServer();
		// Points the client at the loopback address and at the port the server socket is bound to,
		// before the connection is created.
		System.setProperty("client.serverHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("client.serverPort", String.valueOf(server.socket.getLocalPort()));
		Connections.game = new ServerConnection(SEED);
		OpcodeCipher keys = new OpcodeCipher(SEED);

		// Every id uses distinct bytes, so the expected array below shows the byte order used for
		// each field of the 17-byte packet.
		PacketHelper.sendPlayerPair(session(0x0102, 0x0304, 0x05060708), session(0x1112, 0x1314, 0x15161718), 14);
		Connections.game.flush();
		byte[] pair = {(byte) (OutgoingOpcodes.sessionPair.id + keys.nextKey()),
				0x01, 0x02, // src slot, big-endian
				0x03, (byte) (0x04 + 128), // src owner, big-endian, low byte + 128
				0x12, 0x11, // target slot, little-endian
				0x16, 0x15, 0x18, 0x17, // target world, middle-endian
				0x05, 0x06, 0x07, 0x08, // src world, big-endian
				(byte) (0x14 + 128), 0x13}; // target owner, little-endian, low byte + 128
		assertArrayEquals(pair, await(server, 17));

		Renderer.flushPending(0, 0x21222324, true);
		Connections.game.flush();
		// The 5-byte flush packet follows the 17 bytes of the pair packet, so 22 bytes are awaited
		// and only the tail from offset 17 is compared. The value 0x21222324 is expected as 0x22,
		// 0x21, 0x24, 0x23.
		byte[] all = await(server, 22);
		assertArrayEquals(new byte[] {(byte) (OutgoingOpcodes.flush.id + keys.nextKey()), 0x22, 0x21, 0x24, 0x23},
				java.util.Arrays.copyOfRange(all, 17, all.length));

		// With the flag false, the test only checks that the value lands in
		// GameState.context.action.
		Renderer.flushPending(0, 99, false);
		assertEquals(99, GameState.context.action);
	}

	@Test
	void dispatchHandsTheEventOn() {
		WidgetSettings settings = new WidgetSettings();
		SessionManager.dispatch(10, 20, true, settings, 3, 77L, 5);
		// The node just before the queue's sentinel is taken as the most recently queued event.
		EventDispatcher event = (EventDispatcher) EventDispatcher.queue.sentinel.prev;
		assertEquals(77L, event.id);
		assertEquals(10, event.mouseX);
		assertEquals(20, event.mouseY);
		assertEquals(3, event.code);
		assertEquals(5, event.flags);
		assertSame(settings, event.settings);
		assertTrue(event.leftClick);
	}
}
