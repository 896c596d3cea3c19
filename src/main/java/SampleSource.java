/**
 * An indexed source of counts, sizes, offsets and raw bytes; readBytes copies bytes into the
 * caller's array starting at an offset.
 */
interface SampleSource {

	int getCount(int i);

	int getSize(int i);

	long getOffset(int i);

	void readBytes(int index, byte[] b, int offset, int length);
}
