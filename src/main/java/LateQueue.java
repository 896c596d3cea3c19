/**
 * Holds a shared array of 5000 SceneEntity slots, all null at start.
 */
final class LateQueue {
	static SceneEntity[] entries = new SceneEntity[5000];
}
