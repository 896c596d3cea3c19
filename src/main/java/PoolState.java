/**
 * Holds one shared int writeIndex, which starts at zero.
 */
final class PoolState {
	static int writeIndex;
}
