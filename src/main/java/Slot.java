// An emitter point of a model: where and in which direction its World emits.
final class Slot {
	/**
	 * Links to another Slot; null unless it is set.
	 */
	Slot original;
	ProjectileType type;
	int x;
	int y;
	int z;
	int dirX;
	int dirY;
	int dirZ;
}
