/**
 * Array of 1 << PoolSize.bits ActorGroup slots, empty at class load.
 */
final class GroupPool {
	static ActorGroup[] entries = new ActorGroup[1 << PoolSize.bits];
}
