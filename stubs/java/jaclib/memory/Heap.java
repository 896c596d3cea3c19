// Stand-in for jaclib's native memory allocator (outside library): hands out byte-array Buffers.
package jaclib.memory;

public class Heap {
	public Buffer allocate(int size, boolean clear) {
		return new Buffer(size);
	}
}
