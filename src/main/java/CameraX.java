/**
 * Camera x in tiles; EntityUpdater shifts it by SceneConfig.tileShift into scene units.
 */
final class CameraX {
	static int value;
}
