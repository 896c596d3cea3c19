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

	BufferHandle(Engine sop, byte[] data, int size)
	{
		engine = sop;
		buffer = engine.bufferAllocator.allocate(size, false);
		if (data != null)
			buffer.a(data, 0, 0, size);
	}

	BufferHandle(Engine sop, Buffer buffer)
	{
		engine = sop;
		this.buffer = buffer;
	}

	Buffer buffer;
}
