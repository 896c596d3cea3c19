/*
 * Declares ByteLookup operations extended with copying from a jaclib Source, resizing, seeking,
 * committing and Buffer allocation.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Source;

interface BufferCopier extends ByteLookup {

	boolean copyFrom(int offset, int length, Source source, int sourceOffset);

	boolean resize(byte dummy, int stride, int size);

	void seek(int offset);

	boolean commit(int dummy);

	Buffer allocate(boolean discard, int dummy);
}
