/**
 * Holds a static boolean flag and a static integer limit that starts at zero.
 */
final class Config extends WorldScene {
	static boolean debugEnabled;
	static int maxCount = 0;
}
