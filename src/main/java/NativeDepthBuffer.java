/**
 * A DepthBuffer subclass carrying a long nativeid, which starts at zero.
 */
final class NativeDepthBuffer extends DepthBuffer {
	long nativeid;

	NativeDepthBuffer(int width, int height) {
	}
}
