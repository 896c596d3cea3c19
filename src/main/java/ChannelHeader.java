final class ChannelHeader
{
	int param;
	int[] codes;
	int[] sizes;
	int count;

	ChannelHeader()
	{
		AudioDecoder.readBits(16);
		count = AudioDecoder.readBit() != 0 ? AudioDecoder.readBits(4) + 1 : 1;
		if (AudioDecoder.readBit() != 0)
		{
			AudioDecoder.readBits(8);
		}
		AudioDecoder.readBits(2);
		if (count > 1)
		{
			param = AudioDecoder.readBits(4);
		}
		sizes = new int[count];
		codes = new int[count];
		for (int i = 0; i < count; i++)
		{
			AudioDecoder.readBits(8);
			sizes[i] = AudioDecoder.readBits(8);
			codes[i] = AudioDecoder.readBits(8);
		}
	}

}
