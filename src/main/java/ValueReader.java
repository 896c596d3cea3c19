/**
 * Declares int and long reads by offset, and int, char and short reads by tag.
 */
interface ValueReader {

	int readIntAt(int offset);

	long readLongAt(int offset);

	int readInt(byte tag);

	char readChar(byte tag);

	int readShort(byte tag);
}
