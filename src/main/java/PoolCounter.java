/**
 * Holds two shared ints, count and active, both starting at zero.
 */
final class PoolCounter {
	static int count;
	static int active;
}
