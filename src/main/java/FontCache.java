/**
 * One shared Object reference, null until assigned, held statically.
 */
final class FontCache {
	static Object cached;
}
