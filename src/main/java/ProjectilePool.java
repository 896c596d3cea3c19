/**
 * Holds a shared array of 1024 Projectile slots, all null at start.
 */
final class ProjectilePool {
	static Projectile[] recycled = new Projectile[1024];
}
