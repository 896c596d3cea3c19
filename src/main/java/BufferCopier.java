import jaclib.memory.Buffer;
import jaclib.memory.Source;

interface BufferCopier extends ByteLookup {

	boolean copyFrom(int offset, int length, Source source, int sourceOffset);

	boolean matches(byte tag, int offset, int length);

	void seek(int offset);

	boolean hasCapacity(int length);

	Buffer allocate(boolean clear, int size);
}
