final class SampleData extends BaseDecoder
{
	short shortSamples[];
	byte byteSamples[];

	SampleData(short sh[], byte bytes[])
	{
		shortSamples = sh;
		byteSamples = bytes;
	}
}
