/**
 * Builds and sends outgoing messages: a typed request, a player-pair packet over the game
 * connection and a trade reset, each raising its own static counter. Every method rewraps a
 * RuntimeException with a decoded prefix and its arguments, and in place of an object argument it
 * puts one of two decoded markers chosen by whether that argument is null.
 */
final class PacketHelper
{
	static int requestCount;

	static int pairCount;

	static int resetCount;

	static int errorCode;

	static int pendingCount;

	/**
	 * Decoded at class load; indices 0 to 2 prefix the sendRequest, resetTrade and sendPlayerPair
	 * messages, 3 marks a null argument and 4 a non-null one.
	 */
	private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare(""))};

	static final void resetTrade(int dummy)
	{
		try
		{
			resetCount++;
			// Cleared before the dummy check, so the current trade is dropped whatever dummy is.
			TradeState.current = null;
			if (dummy == 14)
			return;
			errorCode = 41;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[1]).append(dummy).append(')').toString());
		}
	}

	static final void sendPlayerPair(Session src, Session target, int dummy)
	{
		try
		{
			pairCount++;
			PacketStats.pairRequests++;
			OutgoingPacket packet = PacketFactory.create(OutgoingOpcodes.sessionPair, (byte) 31, Connections.game.cipher);
			packet.buffer.putShort(src.slotId, (byte) -78);
			// Only dummy 14 goes on to fill and enqueue the packet; any other value returns after
			// writing the source slot id, and the packet is not sent.
			if (dummy != 14)
			return;
			packet.buffer.putShortAdd((byte) 86, src.ownerId);
			// With dummy 14 this argument is -1, and the putInt argument below is -123.
			packet.buffer.putShortLE(target.slotId, dummy - 15);
			packet.buffer.putIntME(target.worldId, 1386381992);
			packet.buffer.putInt(src.worldId, dummy - 137);
			packet.buffer.putShortLEAdd(target.ownerId, 252);
			Connections.game.enqueue(true, packet);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[2]).append(src != null ? strings[4] : strings[3]).append(',')
					.append(target != null ? strings[4] : strings[3]).append(',').append(dummy).append(')').toString());
		}
	}

	static final void sendRequest(int type, int value)
	{
		try
		{
			requestCount++;
			RequestFactory.create(type, 28380, value).send((byte) 100);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[0]).append(type).append(',').append(value).append(')').toString());
		}
	}

	private static char[] prepare(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x1a;
		}
		return chars;
	}

	// XOR-decodes an encoded string literal
	private static String decode(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
