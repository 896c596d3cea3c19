/**
 * Keeps a pooled group of emitter worlds and force-field nodes in step with the slot and source
 * arrays passed to update, then advances and draws them. update matches existing children to those
 * arrays by identity, creates or drops entries up to fixed caps, and stamps lastUpdateTime. tick
 * compares that stamp with the previous tick to decide dirtiness and destroys the group once
 * updates stop for more than 750 time units; otherwise it steps every world. destroy releases all
 * contents and queues the instance in GroupPool's ring so that obtain can reuse it.
 */
final class ActorGroup extends ListNode {
	private NodeList emitters;
	/**
	 * Static scratch flags, one per source index below 8, shared by every group and cleared at the
	 * start of each refreshNodes; releasePools nulls it, so refreshNodes must not run after that.
	 */
	private static boolean[] usedSources;
	int nextEffect;
	private long lastUpdateTime;
	private boolean dirty;
	private long lastTickTime;
	boolean disposed;
	/**
	 * Same scratch role as usedSources, but for syncSlots, with one flag for each of the first 32
	 * slot indexes.
	 */
	private static boolean[] usedSlots;
	/**
	 * Fixed at 8192 entries; buildDrawList collects the entries whose world is set, and destroy
	 * releases and nulls each one.
	 */
	Projectile[] effects;
	Cache forceFields;
	private int emitterCount;
	boolean visible;
	MatrixBuilder drawList;
	private boolean needsRebuild;
	private int fieldCount;
	int layer;

	private final void clearDirty() { dirty = false; }

	/**
	 * Matches each existing node to a source by identity with the source or its original; a match
	 * is refreshed and its index flagged, and a miss is dropped unless keep is set. Sources still
	 * unflagged then get new nodes.
	 */
	private final void refreshNodes(ParticleSource[] sources, boolean keep) {
		for(int i = 0; i < 8; ++i) usedSources[i] = false;

		nodeLoop:
		for(ParticleNode node = (ParticleNode)forceFields.first(-1001); node != null; node = (ParticleNode)forceFields.next((byte)98)) {
			if(sources != null) {
				for(int i = 0; i < sources.length; ++i) {
					if(node.source == sources[i] || node.source == sources[i].original) {
						if(i < 8) usedSources[i] = true;
						node.refresh(99);
						continue nodeLoop;
					}
				}
			}
			// Dropping a node that holds a registry entry also gives back one of the 32 shared
			// PoolCounter places.
			if(!keep) {
				node.unlink(false);
				--fieldCount;
				if(node.isRegistered((byte)-111)) {
					node.unregister(0);
					--PoolCounter.active;
				}
			}
		}

		if(sources != null) {
			for(int i = 0; i < sources.length; ++i) {

				// Only the first 8 sources can get nodes, and creation stops once 8 nodes exist;
				// with 6 nodes kept and 5 unmatched sources, only the first 2 unmatched ones are
				// added.
				if(i == 8) return;

				if(fieldCount == 8) return;

				if(!usedSources[i]) {
					ParticleNode node = null;
					// A mode-1 source gets a node registered in ForceFieldIndex.byType under its
					// key while fewer than 32 are active; in any other case the node is created
					// unregistered.
					if(sources[i].getDefinition(118).mode == 1 && PoolCounter.active < 32) {
						node = new ParticleNode(sources[i], this);
						ForceFieldIndex.byType.register(node, sources[i].key, true);
						++PoolCounter.active;
					}
					if(node == null) node = new ParticleNode(sources[i], this);
					forceFields.add((byte)-90, node);
					++fieldCount;
					usedSources[i] = true;
				}
			}
		}
	}

	/**
	 * Does the same reconciliation for worlds against slots, with a cap of 32; a matched world is
	 * refreshed and has its stale flag cleared.
	 */
	private final void syncSlots(Renderer3 renderer, Slot[] slots, boolean keep) {
		for(int i = 0; i < 32; ++i) usedSlots[i] = false;

		slotLoop:
		for(World world = (World)emitters.first(0); world != null; world = (World)emitters.next(0)) {
			if(slots != null) {
				for(int i = 0; i < slots.length; ++i) {
					if(world.slot == slots[i] || world.slot == slots[i].original) {
						if(i < 32) usedSlots[i] = true;
						world.refresh(-50);
						world.stale = false;
						continue slotLoop;
					}
				}
			}
			// An unmatched world that still has live contents is only marked stale so they can
			// finish; a later pass unlinks it once its liveCount is zero.
			if(!keep) {
				if(world.liveCount == 0) {
					world.unlink(false);
					--emitterCount;
				} else {
					world.stale = true;
				}
			}
		}

		if(slots != null) {
			for(int i = 0; i < slots.length; ++i) {

				if(i == 32) return;

				if(emitterCount == 32) return;

				if(!usedSlots[i]) {
					// A new world starts from the last update time, not the last tick time.
					World world = new World(renderer, slots[i], this, lastUpdateTime);
					emitters.add(117, world);
					++emitterCount;
					usedSlots[i] = true;
				}
			}
		}
	}

	/**
	 * Clears the shared sink, then lets each world draw itself at the last tick time.
	 */
	final void drawAll(Renderer3 renderer) {
		drawList.sink.clear(0);
		for(World world = (World)emitters.first(0); world != null; world = (World)emitters.next(0)) {
			world.draw(lastTickTime, 4, renderer);
		}
	}

	final MatrixBuilder getDrawList() { return drawList; }

	/**
	 * Shared by the constructor and obtain. It re-registers the group as active and sets both
	 * timestamps equal, so the first tick is not dirty. needsRebuild makes that tick pre-step
	 * every world.
	 */
	private final void init(int time, boolean visible) {
		GroupRegistry.active.add(-72, this);
		disposed = false;
		lastUpdateTime = time;
		lastTickTime = time;
		needsRebuild = true;
		this.visible = visible;
	}

	public static void releasePools() {
		usedSlots = null;
		usedSources = null;
	}

	final void setDirty() { dirty = true; }

	// Reuses a pooled group when one is available.
	static final ActorGroup obtain(int time, boolean visible) {
		// The pool is non-empty while the read and write indexes differ; the read index is
		// advanced and masked with Masks.lowBits[PoolSize.bits], the same mask destroy applies to
		// the write index.
		if(PoolState.writeIndex != ProjectileType.poolReadIndex) {
			ActorGroup group = GroupPool.entries[ProjectileType.poolReadIndex];
			ProjectileType.poolReadIndex = ProjectileType.poolReadIndex + 1 & Masks.lowBits[PoolSize.bits];
			group.init(time, visible);
			return group;
		}
		return new ActorGroup(time, visible);
	}

	final void setTime(long time) { lastUpdateTime = time; }

	/**
	 * Only layer is stored; the other four arguments are ignored.
	 */
	final void setLayer(int layer, int a, int b, int c, int d) {
		this.layer = layer;
	}

	final boolean tick(Renderer3 renderer, long time) {
		// Dirty means update has run since the previous tick; each world then receives !dirty.
		if(lastUpdateTime != lastTickTime) {
			setDirty();
		} else {
			clearDirty();
		}
		// With the last update at 1000, a tick at 1750 keeps the group, while a tick at 1751
		// destroys it and returns false.
		if(time - lastUpdateTime > 750L) {
			destroy();
			return false;
		}
		// The long difference is narrowed to int before it is passed to the worlds.
		int elapsed = (int)(time - lastTickTime);
		// After init or invalidate, each world first gets frameCount steps of one unit each before
		// the regular elapsed step.
		if(needsRebuild) {
			for(World world = (World)emitters.first(0); world != null; world = (World)emitters.next(0)) {
				for(int i = 0; i < world.projectileType.frameCount; ++i) {
					world.update(!dirty, time, renderer, 1, 13742);
				}
			}
			needsRebuild = false;
		}
		for(World world = (World)emitters.first(0); world != null; world = (World)emitters.next(0)) {
			world.update(!dirty, time, renderer, elapsed, 13742);
		}
		lastTickTime = time;
		return true;
	}

	final void invalidate() { needsRebuild = true; }

	/**
	 * Clears the same sink that drawAll fills, then adds every effect that has a world, in array
	 * order.
	 */
	final MatrixBuilder buildDrawList() {
		drawList.sink.clear(0);
		for(int i = 0; i < effects.length; ++i) {
			if(effects[i] != null && effects[i].world != null) {
				drawList.sink.add(effects[i], -26846);
			}
		}
		return drawList;
	}

	// Releases all contents and returns this group to the pool.
	final void destroy() {
		// After this, update is a no-op until obtain calls init again.
		disposed = true;
		// Only registered mode-1 nodes hold a PoolCounter place, so only they give one back.
		for(ParticleNode node = (ParticleNode)forceFields.first(-1001); node != null; node = (ParticleNode)forceFields.next((byte)122)) {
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
		nextEffect = 0;
		// Fresh containers replace the old ones rather than unlinking each child.
		emitters = new NodeList();
		emitterCount = 0;
		forceFields = new Cache();
		fieldCount = 0;
		// The group leaves its list and is stored at the pool's write index, where obtain will
		// find it.
		unlink(false);
		GroupPool.entries[PoolState.writeIndex] = this;
		PoolState.writeIndex = (PoolState.writeIndex + 1) & Masks.lowBits[PoolSize.bits];
	}

	/**
	 * Ignored after destroy. Slots are synced before sources, and the new time stamp makes the
	 * next tick dirty.
	 */
	final void update(Renderer3 renderer, long time, Slot[] slots, ParticleSource[] sources, boolean keep) {
		if(disposed) return;
		syncSlots(renderer, slots, keep);
		refreshNodes(sources, keep);
		lastUpdateTime = time;
	}

	private ActorGroup(int time, boolean visible) {
		nextEffect = 0;
		disposed = false;
		emitters = new NodeList();
		emitterCount = 0;
		forceFields = new Cache();
		// visible starts false, but init immediately sets it to the value passed in.
		this.visible = false;
		fieldCount = 0;
		needsRebuild = false;
		drawList = new MatrixBuilder();
		effects = new Projectile[8192];
		this.init(time, visible);
	}

	static {
		usedSlots = new boolean[32];
		usedSources = new boolean[8];
	}
}
