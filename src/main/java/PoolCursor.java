/**
 * Holds one shared int index, which starts at zero.
 */
final class PoolCursor {
	static int index;
}
