/**
 * Base that holds a width, a height and an int array of pixels.
 */
abstract class AbstractBuffer {
	int width;
	int height;
	int[] pixels;
}
