/**
 * Holds one shared boolean, active, which is false until something sets it.
 */
final class ConsoleFocus {
	static boolean active;
}
