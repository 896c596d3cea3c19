final class PacketHelper
{
	static int sentCount;

	static int totalCount;

	static int resetCount;

	static int errorCode;

	static int pendingCount;

	private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare(""))};

	static final void resetTrade(int i)
	{
		try
		{
			resetCount++;
			TradeState.current = null;
			if (i == 14)
			return;
			errorCode = 41;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[1]).append(i).append(')').toString());
		}
	}

	static final void sendPlayerPair(Session src, Session target, int i)
	{
		try
		{
			totalCount++;
			PacketStats.pairRequests++;
			OutgoingPacket packet = PacketFactory.create(OutgoingOpcodes.sessionPair, (byte) 31, Connections.game.cipher);
			packet.buffer.putShort(src.slotId, (byte) -78);
			if (i != 14)
			return;
			packet.buffer.putShortAdd((byte) 86, src.ownerId);
			packet.buffer.putShortLE(target.slotId, i - 15);
			packet.buffer.putIntME(target.worldId, 1386381992);
			packet.buffer.putInt(src.worldId, i - 137);
			packet.buffer.putShortLEAdd(target.ownerId, 252);
			Connections.game.enqueue(true, packet);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[2]).append(src != null ? strings[4] : strings[3]).append(',')
					.append(target != null ? strings[4] : strings[3]).append(',').append(i).append(')').toString());
		}
	}

	static final void sendRequest(int i, int i2)
	{
		try
		{
			sentCount++;
			RequestFactory.create(i, 28380, (long) i2).send((byte) 100);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(strings[0]).append(i).append(',').append(i2).append(')').toString());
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
