import jaclib.memory.Heap;

// The hardware back end: allocates buffers and records the handles that dropped resources give back.
final class Engine {
	Heap bufferAllocator = new Heap();
	long[] released = new long[16];
	int releasedCount;

	final synchronized void releaseHandle(long handle, int dummy) {
		if (releasedCount == released.length)
			released = java.util.Arrays.copyOf(released, releasedCount * 2);
		released[releasedCount++] = handle;
	}
}
