/**
 * The constructor reads one channel-mapping header from AudioDecoder's shared bit stream. It skips
 * unused fields and keeps the submap count, the 4-bit mux and each submap's floor and residue
 * numbers.
 */
final class ChannelHeader
{
	int mux;
	int[] submapResidues;
	int[] submapFloors;
	int submapCount;

	ChannelHeader()
	{
		AudioDecoder.readBits(16);
		// A set flag bit means 4 bits plus one follow, giving 1 to 16 submaps; a clear bit means
		// exactly one submap.
		submapCount = AudioDecoder.readBit() != 0 ? AudioDecoder.readBits(4) + 1 : 1;
		if (AudioDecoder.readBit() != 0)
		{
			AudioDecoder.readBits(8);
		}
		AudioDecoder.readBits(2);
		if (submapCount > 1)
		{
			mux = AudioDecoder.readBits(4);
		}
		submapFloors = new int[submapCount];
		submapResidues = new int[submapCount];
		for (int i = 0; i < submapCount; i++)
		{
			AudioDecoder.readBits(8);
			submapFloors[i] = AudioDecoder.readBits(8);
			submapResidues[i] = AudioDecoder.readBits(8);
		}
	}

}
