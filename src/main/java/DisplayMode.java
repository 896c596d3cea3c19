/**
 * Holds one shared boolean, resizable, which is false at class load.
 */
final class DisplayMode {
	static boolean resizable;
}
