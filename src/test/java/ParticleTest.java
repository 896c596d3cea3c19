/*
 * Covers particles (Projectile) and their emitter: motion, fading and death by type, a force field
 * pushing a particle, re-registration of global fields across pooled group reuse, removal below
 * ground, and emission from a slot at a set rate. Positions are compared in fixed point with 12
 * fractional bits, so a coordinate of 10 appears as 10 << 12.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// Particles of an emitter (World) in a particle system (ActorGroup).
class ParticleTest {
	/**
	 * Builds each emitter on a slot with the given type, inside a group from ActorGroup.obtain(0,
	 * true). The type is then the only thing a test varies.
	 */
	private static World emitter(ProjectileType type) {
		Slot slot = new Slot();
		slot.type = type;
		return new World(null, slot, ActorGroup.obtain(0, true), 0L);
	}

	@Test
	void movesFadesAndDiesByItsType() {
		ProjectileType type = new ProjectileType();
		type.colorChangeMode = 1;
		type.alphaChangeTime = 1000;
		type.alphaStep = -100;
		World world = emitter(type);
		Projectile p = new Projectile(world, 0, 0, 10, 0, 0, 16384, 1024, 250, 0xff123456, 0, 0, false, true);

		// After one update at time 100, the particle has moved 800 fixed-point units along z and
		// none along x. Its alpha has dropped from 0xff to 215 while the RGB part is kept.
		world.update(false, 100L, null, 100, 13742);
		assertEquals((10 << 12) + 800, p.posZ);
		assertEquals(0, p.posX);
		assertEquals(215, p.color >>> 24);
		assertEquals(0x123456, p.color & 0xffffff);
		assertEquals(1, world.liveCount);

		// Two more updates at 200 and 300 end the particle. Its death must clear the live count,
		// the member list and the group's effect slot 0.
		world.update(false, 200L, null, 100, 13742);
		world.update(false, 300L, null, 100, 13742);
		assertEquals(0, world.liveCount);
		assertNull(world.members.first(0));
		assertNull(world.actors.effects[0]);
	}

	@Test
	void isPushedByAForceField() {
		// The field's typeId 5 matches the entry in the type's localFieldTypes below, which ties
		// the field to this particle.
		ParticleDef field = new ParticleDef();
		field.typeId = 5;
		field.rangeSq = 10000;
		field.strength = 100;
		field.minAlignment = -1;
		field.radial = 1;
		field.applyTo = 1;
		ParticleDefs.all = new ParticleDef[] {field};
		ParticleSource source = new ParticleSource();
		ProjectileType type = new ProjectileType();
		type.localFieldTypes = new int[] {5};
		World world = emitter(type);
		// The group is updated with one source before the particle exists, so the field is in
		// place when the particle first updates.
		world.actors.update(null, 0L, null, new ParticleSource[] {source}, false);
		Projectile p = new Projectile(world, 10, 0, 0, 0, 0, 0, 0, 1000, 0, 0, 0, false, true);

		// One update of 10 moves the particle 1000 fixed-point units along x and leaves z
		// unchanged.
		p.update(0L, 10);
		assertEquals((10 << 12) + 1000, p.posX);
		assertEquals(0, p.posZ);
	}

	@Test
	void aDestroyedGroupLetsGlobalFieldsRegisterAgain() {
		ParticleDef global = new ParticleDef();
		global.mode = 1;
		ParticleDefs.all = new ParticleDef[] {global};
		// Repeats obtain, update and destroy 40 times on the pooled group. Each round expects the
		// global field under key -1001 to be registered, so destroying a group must not stop a
		// reused one from registering it again.
		for (int i = 0; i < 40; i++) {
			ActorGroup group = ActorGroup.obtain(0, true);
			group.update(null, 0L, null, new ParticleSource[] {new ParticleSource()}, false);
			assertTrue(((ParticleNode) group.forceFields.first(-1001)).isRegistered((byte) -111));
			group.destroy();
		}
	}

	@Test
	void keepsWhatMatchesASourceOrSlotPastTheLimit() {
		// Nine sources and 33 slots go beyond the limit the test name refers to. The first update
		// gives the group only the last slot and source; the second, with all of them, must keep
		// that same source.
		ParticleDefs.all = new ParticleDef[] {new ParticleDef()};
		ProjectileType type = new ProjectileType();
		ParticleSource[] sources = new ParticleSource[9];
		Slot[] slots = new Slot[33];
		for (int i = 0; i < 33; i++) {
			if (i < 9) sources[i] = new ParticleSource();
			slots[i] = new Slot();
			slots[i].type = type;
		}
		ActorGroup group = ActorGroup.obtain(0, true);
		group.update(null, 0L, new Slot[] {slots[32]}, new ParticleSource[] {sources[8]}, false);
		group.update(null, 0L, slots, sources, false);
		assertSame(sources[8], ((ParticleNode) group.forceFields.first(-1001)).source);
	}

	@Test
	void isReleasedBelowGround() {
		// Builds a two-level scene of 8 by 8 tiles with a tile shift of 7, so a tile is 128 units.
		// The lower level's heights are all -100 and the upper level's all -1000.
		SceneConfig.tileShift = 7;
		Levels.count = 2;
		SceneSize.width = 8;
		InstanceFactory.sceneLength = 8;
		SceneTiles.cells = new TileCell[2][8][8];
		int[][] low = new int[8][8];
		int[][] high = new int[8][8];
		for (int i = 0; i < 8; i++) {
			java.util.Arrays.fill(low[i], -100);
			java.util.Arrays.fill(high[i], -1000);
		}
		HeightMap.levels = new HeightMap[] {new HeightMap(low), new HeightMap(high)};
		ProjectileType type = new ProjectileType();
		type.removeBelowGround = true;
		World world = emitter(type);
		// Both particles sit at x 200 and z 300. The one at y -200 is kept, while the one at y -50
		// lies past the -100 ground and is removed.
		Projectile above = new Projectile(world, 200, -200, 300, 0, 0, 0, 0, 1000, 0, 0, 0, false, true);
		Projectile below = new Projectile(world, 200, -50, 300, 0, 0, 0, 0, 1000, 0, 0, 0, false, true);

		// A single draw pass removes the buried particle from effect slot 1 and from the member
		// list. It leaves only the other particle in the draw list's sink.
		world.draw(0L, 4, null);
		assertSame(above, world.actors.effects[0]);
		assertNull(world.actors.effects[1]);
		assertSame(above, world.members.first(0));
		assertNull(world.members.next(false));
		assertSame(above, world.actors.getDrawList().sink.items[0]);
		assertEquals(1, world.actors.getDrawList().sink.count);
	}

	@Test
	void emitsAtTheSlotAtItsRate() {
		ProjectileType type = new ProjectileType();
		// With rate 4 and a fixed life of 10000, a tick 500 ms after time 0 yields two particles,
		// and 250 ms more yields a third, four a second. Each particle starts at the slot's
		// position in fixed point.
		type.rate = 4;
		type.minLife = type.maxLife = 10000;
		Slot slot = new Slot();
		slot.type = type;
		slot.x = 3;
		slot.y = -2;
		slot.z = 7;
		ActorGroup group = ActorGroup.obtain(0, true);
		group.update(null, 0L, new Slot[] {slot}, null, false);
		assertTrue(group.tick(null, 500L));
		assertEquals(2, group.nextEffect);
		for (int i = 0; i < 2; i++)
			assertArrayEquals(new int[] {3 << 12, -2 << 12, 7 << 12}, new int[] {group.effects[i].posX, group.effects[i].posY, group.effects[i].posZ});
		group.update(null, 500L, new Slot[] {slot}, null, false);
		assertTrue(group.tick(null, 750L));
		assertEquals(3, group.nextEffect);
		// Destroyed when not updated for long, then taken back from the pool: it emits like a new group.
		assertFalse(group.tick(null, 2000L));
		// The pool hands back this same instance. Its count restarts, because 500 ms after the new
		// update it holds two particles again.
		assertSame(group, ActorGroup.obtain(3000, true));
		group.update(null, 3000L, new Slot[] {slot}, null, false);
		assertTrue(group.tick(null, 3500L));
		assertEquals(2, group.nextEffect);
	}
}
