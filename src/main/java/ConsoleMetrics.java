/**
 * Holds a shared lineHeight value that starts at 14 and can change.
 */
final class ConsoleMetrics {
	static int lineHeight = 14;
}
