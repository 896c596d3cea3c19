/**
 * Pairs an array of short ids with a byte array, storing both references as given.
 */
final class SampleData extends BaseDecoder
{
	short locIds[];
	byte locShapes[];

	SampleData(short ids[], byte shapes[])
	{
		locIds = ids;
		locShapes = shapes;
	}
}
