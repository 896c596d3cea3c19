/**
 * Holds a shared ByteBufferHolder, null until assigned, and an int sceneOffsetY.
 */
final class ModelIds {
	static ByteBufferHolder archive;
	static int sceneOffsetY;
}
