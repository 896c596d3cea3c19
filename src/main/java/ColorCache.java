/**
 * A single static Object slot, null until something is stored there.
 */
final class ColorCache {
	static Object cached;
}
