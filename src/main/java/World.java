// A particle emitter: spawns particles of its slot's type at the slot into its group, and steps them.
final class World extends ListNode {
	ActorGroup actors;
	ProjectileType projectileType;
	Vector3 anchor = new Vector3();
	int cycle;
	Slot slot;
	boolean stale;
	int liveCount;
	EntityQueue members = new EntityQueue();
	private int emission;

	World(Renderer3 toolkit, Slot slot, ActorGroup actors, long time) {
		this.slot = slot;
		this.actors = actors;
		projectileType = slot.type;
		// Sets the anchor before any particle can be spawned from it.
		refresh(-50);
	}

	// Follows the slot's current position.
	final void refresh(int dummy) {
		anchor.x = slot.x;
		anchor.y = slot.y;
		anchor.z = slot.z;
	}

	// Steps the live particles by dt ms, then emits type.rate particles a second unless told not to.
	final void update(boolean emit, long time, Renderer3 toolkit, int dt, int dummy) {
		cycle++;
		for (Projectile p = (Projectile) members.first(0); p != null; p = (Projectile) members.next(false))
			p.update(time, dt);
		// A stale emitter still steps its particles but emits none, and emission does not build up
		// meanwhile, so resuming gives no burst.
		if (emit && !stale) {
			ProjectileType type = projectileType;
			// Emission counts thousandths of a particle and carries its remainder. With rate 30
			// and dt 20 it goes 600, 1200 (spawn, 200), 800, 1400 (spawn, 400), 1000 (spawn, 0): 3
			// in 5 frames.
			for (emission += type.rate * dt; emission >= 1000; emission -= 1000)
				spawn(type);
		}
		// Counted after spawning, so it includes this frame's new particles.
		liveCount = 0;
		for (Entity p = members.first(0); p != null; p = members.next(false))
			liveCount++;
	}

	private final void spawn(ProjectileType type) {
		int life = type.minLife + random(type.maxLife - type.minLife);
		int speed = type.minSpeed + random(type.maxSpeed - type.minSpeed);
		// random(2 * spread) - spread gives -spread to spread around the slot's direction.
		int vx = slot.dirX + random(2 * type.spread) - type.spread;
		int vy = slot.dirY + random(2 * type.spread) - type.spread;
		int vz = slot.dirZ + random(2 * type.spread) - type.spread;
		// Looks only at the slot below the cursor, wrapping in 1024 slots; the cursor moves only
		// when that slot held a particle.
		int i = PoolCursor.index - 1 & 0x3ff;
		Projectile p = ProjectilePool.recycled[i];
		if (p != null) {
			// The slot is emptied before reuse, so one particle is never handed out twice.
			ProjectilePool.recycled[i] = null;
			PoolCursor.index = i;
			p.initialize(this, anchor.x, anchor.y, anchor.z, vx, vy, vz, speed, life, type.color, type.spin, type.weight, false, true);
		} else {
			new Projectile(this, anchor.x, anchor.y, anchor.z, vx, vy, vz, speed, life, type.color, type.spin, type.weight, false, true);
		}
	}

	private static int random(int range) {
		// Math.random() is below 1, so this gives 0 to range inclusive; range 0 gives 0.
		return (int) (Math.random() * (range + 1));
	}

	// Places the live particles in the scene for drawing.
	final void draw(long time, int dummy, Renderer3 toolkit) {
		for (Projectile p = (Projectile) members.first(0); p != null; p = (Projectile) members.next(false))
			p.insertIntoWorld(toolkit, time);
	}
}
