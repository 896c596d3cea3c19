// Stand-in for jaclib's native memory block (outside library): the same calls over a Java byte array.
package jaclib.memory;

public class Buffer {
	public final byte[] data;

	public Buffer(int size) {
		data = new byte[size];
	}

	public int getSize() {
		return data.length;
	}

	public void a(byte[] src, int srcOffset, int offset, int length) {
		System.arraycopy(src, srcOffset, data, offset, length);
	}
}
