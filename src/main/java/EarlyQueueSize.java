/**
 * One shared int count, zero at class load, held in a static field.
 */
final class EarlyQueueSize {
	static int count;
}
