/**
 * Shared array of 5000 SceneEntity slots, all null at class load.
 */
final class EarlyQueue {
	static SceneEntity[] entries = new SceneEntity[5000];
}
