/*
 * Wraps a jaclib Buffer from the engine's bufferAllocator. setData allocates a new one only when
 * none exists or the current one is smaller than size.
 */
import jaclib.memory.Buffer;

class BufferHandle
{
	private Engine engine;

	final void setData(byte data[], int size)
	{
		if (buffer == null || buffer.getSize() < size)
			buffer = engine.bufferAllocator.allocate(size, false);
		buffer.a(data, 0, 0, size);
	}

	BufferHandle(Engine backEnd, byte[] data, int size)
	{
		engine = backEnd;
		buffer = engine.bufferAllocator.allocate(size, false);
		if (data != null)
			buffer.a(data, 0, 0, size);
	}

	BufferHandle(Engine backEnd, Buffer buffer)
	{
		engine = backEnd;
		this.buffer = buffer;
	}

	Buffer buffer;
}
