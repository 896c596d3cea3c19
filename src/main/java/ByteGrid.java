/**
 * A single shared two-dimensional byte array, null until it is assigned.
 */
final class ByteGrid {
	static byte[][] values;
}
