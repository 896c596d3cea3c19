/**
 * Camera z as one shared static int, zero until it is set.
 */
final class CameraZ {
	static int value;
}
