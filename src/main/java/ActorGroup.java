final class ActorGroup extends ListNode {
	private NodeList entities;
	private static boolean[] usedSlots8;
	int count;
	private long lastTime;
	private boolean dirty;
	private long timestamp;
	boolean disposed;
	private static boolean[] usedSlots32;
	Projectile[] effects;
	Cache events;
	private int activeCount;
	boolean visible;
	MatrixBuilder state;
	private boolean needsRebuild;
	private int ownCount;
	int layer;

	private final void resetFlag() { dirty = false; }

	private final void refreshNodes(ParticleSource[] nodes, boolean keep) {
		for(int i = 0; i < 8; ++i) usedSlots8[i] = false;

		nodeLoop:
		for(ParticleNode node = (ParticleNode)events.first(-1001); node != null; node = (ParticleNode)events.next((byte)98)) {
			if(nodes != null) {
				for(int i = 0; i < nodes.length; ++i) {
					if(node.source == nodes[i] || node.source == nodes[i].original) {
						if(i < 8) usedSlots8[i] = true;
						node.refresh(99);
						continue nodeLoop;
					}
				}
			}
			if(!keep) {
				node.unlink(false);
				--ownCount;
				if(node.isRegistered((byte)-111)) {
					node.unregister(0);
					--PoolCounter.active;
				}
			}
		}

		if(nodes != null) {
			for(int i = 0; i < nodes.length; ++i) {

				if(i == 8) return;

				if(ownCount == 8) return;

				if(!usedSlots8[i]) {
					ParticleNode node = null;
					if(nodes[i].getDefinition(118).mode == 1 && PoolCounter.active < 32) {
						node = new ParticleNode(nodes[i], this);
						ForceFieldIndex.byType.register(node, nodes[i].key, true);
						++PoolCounter.active;
					}
					if(node == null) node = new ParticleNode(nodes[i], this);
					events.add((byte)-90, node);
					++ownCount;
					usedSlots8[i] = true;
				}
			}
		}
	}

	private final void syncSlots(Renderer3 renderer, Slot[] slots, boolean keep) {
		for(int i = 0; i < 32; ++i) usedSlots32[i] = false;

		slotLoop:
		for(World world = (World)entities.first(0); world != null; world = (World)entities.next(0)) {
			if(slots != null) {
				for(int i = 0; i < slots.length; ++i) {
					if(world.slot == slots[i] || world.slot == slots[i].parent) {
						if(i < 32) usedSlots32[i] = true;
						world.refresh(-50);
						world.stale = false;
						continue slotLoop;
					}
				}
			}
			if(!keep) {
				if(world.pending == 0) {
					world.unlink(false);
					--activeCount;
				} else {
					world.stale = true;
				}
			}
		}

		if(slots != null) {
			for(int i = 0; i < slots.length; ++i) {

				if(i == 32) return;

				if(activeCount == 32) return;

				if(!usedSlots32[i]) {
					World world = new World(renderer, slots[i], this, lastTime);
					entities.add(117, world);
					++activeCount;
					usedSlots32[i] = true;
				}
			}
		}
	}

	final void updateAll(Renderer3 renderer) {
		state.sink.clear(0);
		for(World world = (World)entities.first(0); world != null; world = (World)entities.next(0)) {
			world.draw(timestamp, 4, renderer);
		}
	}

	final MatrixBuilder getState() { return state; }

	private final void init(int now, boolean visible) {
		GroupRegistry.active.add(-72, this);
		disposed = false;
		lastTime = now;
		timestamp = now;
		needsRebuild = true;
		this.visible = visible;
	}

	public static void releasePools() {
		usedSlots32 = null;
		usedSlots8 = null;
	}

	final void setDirty() { dirty = true; }

	// Reuses a pooled group when one is available.
	static final ActorGroup obtain(int time, boolean visible) {
		if(PoolState.writeIndex != ProjectileType.poolReadIndex) {
			ActorGroup group = GroupPool.entries[ProjectileType.poolReadIndex];
			ProjectileType.poolReadIndex = ProjectileType.poolReadIndex + 1 & Masks.lowBits[PoolSize.bits];
			group.init(time, visible);
			return group;
		}
		return new ActorGroup(time, visible);
	}

	final void setTime(long time) { lastTime = time; }

	final void setLayer(int layer, int a, int b, int c, int d) {
		this.layer = layer;
	}

	final boolean tick(Renderer3 renderer, long time) {
		if(lastTime != timestamp) {
			setDirty();
		} else {
			resetFlag();
		}
		if(time - lastTime > 750L) {
			destroy();
			return false;
		}
		int elapsed = (int)(time - timestamp);
		if(needsRebuild) {
			for(World world = (World)entities.first(0); world != null; world = (World)entities.next(0)) {
				for(int i = 0; i < world.projectileType.frameCount; ++i) {
					world.update(!dirty, time, renderer, 1, 13742);
				}
			}
			needsRebuild = false;
		}
		for(World world = (World)entities.first(0); world != null; world = (World)entities.next(0)) {
			world.update(!dirty, time, renderer, elapsed, 13742);
		}
		timestamp = time;
		return true;
	}

	final void invalidate() { needsRebuild = true; }

	final MatrixBuilder buildState() {
		state.sink.clear(0);
		for(int i = 0; i < effects.length; ++i) {
			if(effects[i] != null && effects[i].world != null) {
				state.sink.add(effects[i], -26846);
			}
		}
		return state;
	}

	// Releases all contents and returns this group to the pool.
	final void destroy() {
		disposed = true;
		for(ParticleNode node = (ParticleNode)events.first(-1001); node != null; node = (ParticleNode)events.next((byte)122)) {
			if(node.def.mode == 1 && node.isRegistered((byte)-111)) {
				node.unregister(0);
				--PoolCounter.active;
			}
		}
		for(int i = 0; i < effects.length; ++i) {
			if(effects[i] != null) {
				effects[i].release();
				effects[i] = null;
			}
		}
		count = 0;
		entities = new NodeList();
		activeCount = 0;
		events = new Cache();
		ownCount = 0;
		unlink(false);
		GroupPool.entries[PoolState.writeIndex] = this;
		PoolState.writeIndex = (PoolState.writeIndex + 1) & Masks.lowBits[PoolSize.bits];
	}

	final void update(Renderer3 renderer, long time, Slot[] slots, ParticleSource[] nodes, boolean keep) {
		if(disposed) return;
		syncSlots(renderer, slots, keep);
		refreshNodes(nodes, keep);
		lastTime = time;
	}

	private ActorGroup(int time, boolean visible) {
		count = 0;
		disposed = false;
		entities = new NodeList();
		activeCount = 0;
		events = new Cache();
		this.visible = false;
		ownCount = 0;
		needsRebuild = false;
		state = new MatrixBuilder();
		effects = new Projectile[8192];
		this.init(time, visible);
	}

	static {
		usedSlots32 = new boolean[32];
		usedSlots8 = new boolean[8];
	}
}
