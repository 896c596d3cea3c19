// Stand-in for jaclib's native write stream (outside library): writes floats into a Buffer's byte array.
package jaclib.memory;

public class Stream {
	// the order b() reports; the native library takes it from the platform
	public static boolean littleEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN;
	private final byte[] data;
	private int position;

	public Stream(Buffer buffer) {
		data = buffer.data;
	}

	public static boolean b() {
		return littleEndian;
	}

	public static int floatToRawIntBits(float f) {
		return Float.floatToRawIntBits(f);
	}

	// little-endian
	public void b(float f) {
		int v = Float.floatToRawIntBits(f);
		data[position++] = (byte) v;
		data[position++] = (byte) (v >> 8);
		data[position++] = (byte) (v >> 16);
		data[position++] = (byte) (v >> 24);
	}

	// big-endian
	public void a(float f) {
		int v = Float.floatToRawIntBits(f);
		data[position++] = (byte) (v >> 24);
		data[position++] = (byte) (v >> 16);
		data[position++] = (byte) (v >> 8);
		data[position++] = (byte) v;
	}

	public void c() {
	}
}
