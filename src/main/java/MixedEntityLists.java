/**
 * Holds a shared array of two SceneEntity slots, both null at start.
 */
final class MixedEntityLists {
	static SceneEntity[] heads = new SceneEntity[2];
}
