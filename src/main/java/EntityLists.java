/**
 * Shared array of two SceneEntity slots, both null at class load.
 */
final class EntityLists {
	static SceneEntity[] heads = new SceneEntity[2];
}
