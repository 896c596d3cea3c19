/**
 * Holds one shared int count, which starts at zero.
 */
final class ObserverCount {
	static int count;
}
