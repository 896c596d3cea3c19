/**
 * Holds one shared int bits, which starts at 8.
 */
final class PoolSize {
	static int bits = 8;
}
