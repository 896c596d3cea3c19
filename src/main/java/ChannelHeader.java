final class ChannelHeader
{
	int param;
	int[] codes;
	int[] sizes;
	int count;

	ChannelHeader()
	{
		InputStream.readBits(16);
		count = InputStream.readBit() != 0 ? InputStream.readBits(4) + 1 : 1;
		if (InputStream.readBit() != 0)
		{
			InputStream.readBits(8);
		}
		InputStream.readBits(2);
		if (count > 1)
		{
			param = InputStream.readBits(4);
		}
		sizes = new int[count];
		codes = new int[count];
		for (int i = 0; i < count; i++)
		{
			InputStream.readBits(8);
			sizes[i] = InputStream.readBits(8);
			codes[i] = InputStream.readBits(8);
		}
	}

}
