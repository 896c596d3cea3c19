/**
 * Holds one shared int count, which starts at zero.
 */
final class Levels {
	static int count;
}
