/**
 * Holds one shared int count, which starts at zero.
 */
final class LateQueueSize {
	static int count;
}
