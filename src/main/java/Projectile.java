/**
 * Simulates one particle in fixed point with 12 fractional bits. update ages it, ramps color,
 * alpha, speed and spin, applies drag and force fields to a short direction vector or straight to
 * the position, then moves it by direction times speed. insertIntoWorld maps the position to a
 * tile, may release the particle for leaving the scene, its height levels or hitting object
 * bounds, and otherwise queues it for drawing. Each live particle holds a slot in the world's
 * 8192-entry effect ring; release frees that slot, puts the object on a 1024-entry recycle ring
 * and unlinks it.
 */
final class Projectile extends Entity {

	World world;
	/**
	 * Direction components stored as shorts; update keeps them within ±32767 and moves the
	 * position by component times speed.
	 */
	private short velocityX;
	private short initialLife;
	private short velocityZ;
	/**
	 * Scale applied to the direction; doubled whenever the direction is halved, so their product
	 * stays the same.
	 */
	private int speed;
	private short remainingLife;
	/**
	 * Carries the fractions of the color and alpha ramps that would be lost if each step were
	 * rounded to a byte.
	 */
	private int colorLow;
	private short velocityY;
	/**
	 * Index in world.actors.effects that release clears.
	 */
	private short slotIndex;

	// Frees the slot and hands the projectile to the 1024-entry recycle ring.
	final void release() {
		world.actors.effects[slotIndex] = null;
		ProjectilePool.recycled[PoolCursor.index] = this;
		// Masking with 0x3ff wraps the cursor, so after 1024 releases the earliest recycled entry
		// is overwritten.
		PoolCursor.index = PoolCursor.index + 1 & 0x3ff;
		unlink(false);
		unlinkSecondary((byte) 113);
	}

	/**
	 * Advances the particle by dt ticks. Drag and every force field use the x, y, z read here,
	 * before any field in this call moves the position.
	 */
	final void update(long time, int dt) {
		// Life is a short; once it reaches zero or below the particle is released and nothing else
		// runs.
		remainingLife = (short) (remainingLife - dt);
		if (remainingLife <= 0) {
			release();
		} else {
			int x = posX >> 12;
			int y = posY >> 12;
			int z = posZ >> 12;
			ActorGroup actors = world.actors;
			ProjectileType type = world.projectileType;
			if (type.colorChangeMode != 0) {
				// Each channel is 16-bit fixed point: high byte in color, low byte in colorLow.
				if (initialLife - remainingLife <= type.colorChangeTime) {
					int colorR = (this.color >> 8 & 0xff00) + (colorLow >> 16 & 0xff) + type.redStep * dt;
					int colorG = (this.color & 0xff00) + (colorLow >> 8 & 0xff) + type.greenStep * dt;
					int colorB = (this.color << 8 & 0xff00) + (colorLow & 0xff) + type.blueStep * dt;
					// Clamping to 0..65535 keeps a carry from spilling into the neighbouring
					// channel.
					if (colorR < 0) {
						colorR = 0;
					} else if (colorR > 65535) {
						colorR = 65535;
					}
					if (colorG < 0) {
						colorG = 0;
					} else if (colorG > 65535) {
						colorG = 65535;
					}
					if (colorB < 0) {
						colorB = 0;
					} else if (colorB > 65535) {
						colorB = 65535;
					}
					// Only the RGB bytes are replaced here; alpha is updated separately below.
					this.color &= ~0xffffff;
					this.color |= ((colorR & 0xff00) << 8) + (colorG & 0xff00) + ((colorB & 0xff00) >> 8);
					colorLow &= ~0xffffff;
					colorLow |= ((colorR & 0xff) << 16) + ((colorG & 0xff) << 8) + (colorB & 0xff);
				}
				if (initialLife - remainingLife <= type.alphaChangeTime) {
					// Alpha sits in the top byte of both words, so it is shifted down to form the
					// 16-bit value.
					int colorA = (this.color >> 16 & 0xff00) + (colorLow >> 24 & 0xff) + type.alphaStep * dt;
					if (colorA < 0) {
						colorA = 0;
					} else if (colorA > 65535) {
						colorA = 65535;
					}
					this.color &= 0xffffff;
					this.color |= (colorA & 0xff00) << 16;
					colorLow &= 0xffffff;
					colorLow |= (colorA & 0xff) << 24;
				}
			}
			// A mode of -1 turns the ramp off; otherwise speed grows by speedStep per tick until
			// speedChangeTime.
			if (type.speedChangeMode != -1) {
				if (initialLife - remainingLife <= type.speedChangeTime) {
					speed += type.speedStep * dt;
				}
			}
			if (type.spinChangeMode != -1) {
				if (initialLife - remainingLife <= type.spinChangeTime) {
					spin += type.spinStep * dt;
				}
			}
			double vx = velocityX;
			double vy = velocityY;
			double vz = velocityZ;
			int velocityChanged = 0;
			// Drag grows with distance from world.anchor in world units. Mode 1 uses distance/4
			// and removes speed × drag / 2^18: speed 1000, factor 1, distance 400 and dt 20 give
			// drag 2000 and remove 7, leaving 993. Mode 2 uses squared distance with a 2^28
			// divisor.
			if (type.dragMode == 1) {
				int dx = x - world.anchor.x;
				int dy = y - world.anchor.y;
				int dz = z - world.anchor.z;
				int distance = (int) Math.sqrt(dx * dx + dy * dy + dz * dz) >> 2;
				long drag = type.dragFactor * distance * dt;
				speed = (int) (speed - (speed * drag >> 18));
			} else if (type.dragMode == 2) {
				int dx = x - world.anchor.x;
				int dy = y - world.anchor.y;
				int dz = z - world.anchor.z;
				long drag = type.dragFactor * (dx * dx + dy * dy + dz * dz) * dt;
				speed = (int) (speed - (speed * drag >> 28));
			}
			// Local fields: an entry of actors.forceFields acts only if its def is not mode 1, its
			// typeId is listed in localFieldTypes, it is in range and it is aligned.
			if (type.localFieldTypes != null) {
				BaseDecoder head = actors.forceFields.sentinel;
				for (BaseDecoder node = head.next; node != head; node = node.next) {
					ParticleNode field = (ParticleNode) node;
					ParticleDef def = field.def;
					if (def.mode != 1) {
						int match = 0;
						for (int j = 0; j < type.localFieldTypes.length; j++) {
							if (type.localFieldTypes[j] == def.typeId) {
								match = 1;
								break;
							}
						}
						if (match != 0) {
							double dx = x - field.x;
							double dy = y - field.y;
							double dz = z - field.z;
							double distSq = dx * dx + dy * dy + dz * dz;
							if (!(distSq > def.rangeSq)) {
								double dist = Math.sqrt(distSq);
								// A particle at the field's centre would divide by zero; treating
								// its distance as 1 keeps the math finite.
								if (dist == 0.0) {
									dist = 1.0;
								}
								// The offset's dot product with the field direction, scaled by
								// 65535 / (strength × dist), must reach minAlignment or the field
								// is skipped.
								if (!((dx * field.dirX + dy * def.dirY + dz * field.dirZ) * 65535.0
										/ (def.strength * dist) < def.minAlignment)) {
									// Falloff is subtracted from each direction component: linear
									// in dist/16 for mode 1, quadratic for mode 2, none otherwise.
									// E.g. dist 32 and rate 3 give 6 linear or 12 quadratic.
									double falloff = 0.0;
									if (def.falloffMode == 1) {
										falloff = dist / 16.0 * def.falloffRate;
									} else if (def.falloffMode == 2) {
										falloff = dist / 16.0 * (dist / 16.0) * def.falloffRate;
									}
									// Non-radial fields push along the field direction; radial
									// ones push along the unit offset from the field, scaled by
									// strength. applyTo 0 changes velocity and marks it for
									// rescaling; any other value moves the position directly.
									if (def.radial == 0) {
										if (def.applyTo == 0) {
											vx += (field.dirX - falloff) * dt;
											vy += (def.dirY - falloff) * dt;
											vz += (field.dirZ - falloff) * dt;
											velocityChanged = 1;
											// continue only moves on to the next node; nothing
											// else would run in this iteration anyway.
											continue;
										}
										posX = (int) (posX + (field.dirX - falloff) * dt);
										posY = (int) (posY + (def.dirY - falloff) * dt);
										posZ = (int) (posZ + (field.dirZ - falloff) * dt);
										continue;
									}
									double pushX = dx / dist * def.strength;
									double pushY = dy / dist * def.strength;
									double pushZ = dz / dist * def.strength;
									if (def.applyTo == 0) {
										vx += pushX * dt;
										vy += pushY * dt;
										vz += pushZ * dt;
										velocityChanged = 1;
										continue;
									}
									posX = (int) (posX + pushX * dt);
									posY = (int) (posY + pushY * dt);
									posZ = (int) (posZ + pushZ * dt);
								}
							}
						}
					}
				}
			}
			// Global fields are looked up by type in ForceFieldIndex instead of being scanned from
			// the actor list, and have no mode check; findNext is called on every path so the
			// while loop advances.
			if (type.globalFieldTypes != null) {
				for (int k = 0; k < type.globalFieldTypes.length; k++) {
					ParticleNode field = ForceFieldIndex.byType.find(1, type.globalFieldTypes[k]);
					while (field != null) {
						ParticleDef def = field.def;
						double dx = x - field.x;
						double dy = y - field.y;
						double dz = z - field.z;
						double distSq = dx * dx + dy * dy + dz * dz;
						if (distSq > def.rangeSq) {
							field = ForceFieldIndex.byType.findNext((byte) -66);
							continue;
						}
						double dist = Math.sqrt(distSq);
						if (dist == 0.0) {
							dist = 1.0;
						}
						if ((dx * field.dirX + dy * def.dirY + dz * field.dirZ) * 65535.0
								/ (def.strength * dist) < def.minAlignment) {
							field = ForceFieldIndex.byType.findNext((byte) -54);
							continue;
						}
						double falloff = 0.0;
						if (def.falloffMode == 1) {
							falloff = dist / 16.0 * def.falloffRate;
						} else if (def.falloffMode == 2) {
							falloff = dist / 16.0 * (dist / 16.0) * def.falloffRate;
						}
						if (def.radial == 0) {
							if (def.applyTo == 0) {
								vx += (field.dirX - falloff) * dt;
								vy += (def.dirY - falloff) * dt;
								vz += (field.dirZ - falloff) * dt;
								velocityChanged = 1;
							} else {
								posX = (int) (posX + (field.dirX - falloff) * dt);
								posY = (int) (posY + (def.dirY - falloff) * dt);
								posZ = (int) (posZ + (field.dirZ - falloff) * dt);
							}
						} else {
							double pushX = dx / dist * def.strength;
							double pushY = dy / dist * def.strength;
							double pushZ = dz / dist * def.strength;
							if (def.applyTo == 0) {
								vx += pushX * dt;
								vy += pushY * dt;
								vz += pushZ * dt;
								velocityChanged = 1;
							} else {
								posX = (int) (posX + pushX * dt);
								posY = (int) (posY + pushY * dt);
								posZ = (int) (posZ + pushZ * dt);
							}
						}
						field = ForceFieldIndex.byType.findNext((byte) -121);
					}
				}
			}
			// Keys are resolved to particle def indices once, on first use, and cached on the
			// shared type, so later particles of this type skip the lookup.
			if (type.forceKeys != null) {
				if (type.forceIndices == null) {
					type.forceIndices = new int[type.forceKeys.length];
					for (int k = 0; k < type.forceKeys.length; k++) {
						ForceLoader.preload((byte) -90, type.forceKeys[k]);
						type.forceIndices[k] = ((ForceDefinition) Definitions.forces.get(type.forceKeys[k], 104)).particleDefIndex;
					}
				}
				for (int k = 0; k < type.forceIndices.length; k++) {
					// Constant forces have no range, alignment or falloff; each adds its direction
					// times dt.
					ParticleDef force = ParticleDefs.all[type.forceIndices[k]];
					if (force.applyTo == 0) {
						vx += force.dirX * dt;
						vy += force.dirY * dt;
						vz += force.dirZ * dt;
						velocityChanged = 1;
					} else {
						posX += force.dirX * dt;
						posY += force.dirY * dt;
						posZ += force.dirZ * dt;
					}
				}
			}
			// Velocity is rewritten only when some force touched it, so an untouched direction
			// keeps its exact short values.
			if (velocityChanged != 0) {
				// Halve the direction until it fits a short, doubling speed to compensate.
				while (vx > 32767.0 || vy > 32767.0 || vz > 32767.0 || vx < -32767.0
						|| vy < -32767.0 || vz < -32767.0) {
					// E.g. vx 40000 becomes 20000 and speed 500 becomes 1000.
					vx /= 2.0;
					vy /= 2.0;
					vz /= 2.0;
					speed <<= 1;
				}
				velocityX = (short) vx;
				velocityY = (short) vy;
				velocityZ = (short) vz;
			}
			// Displacement per tick is direction × speed × 4 / 2^23, computed in long: velocity
			// 16384 and speed 2048 give 16 fixed-point units, 1/256 of a world unit, per tick.
			posX = (int) (posX + ((long) velocityX * (speed << 2) >> 23) * dt);
			posY = (int) (posY + ((long) velocityY * (speed << 2) >> 23) * dt);
			posZ = (int) (posZ + ((long) velocityZ * (speed << 2) >> 23) * dt);
		}
	}

	// Takes the next slot of the 8192-entry ring, releasing any previous occupant.
	private final void registerSlot() {
		int slot = world.actors.nextEffect;
		// The previous occupant's release clears this slot before it is claimed for this particle.
		if (world.actors.effects[slot] != null) {
			world.actors.effects[slot].release();
		}
		world.actors.effects[slot] = this;
		slotIndex = (short) world.actors.nextEffect;
		// Masking with 0x1fff wraps the cursor back to 0 after slot 8191.
		world.actors.nextEffect = slot + 1 & 0x1fff;
		world.members.register(-109, this);
	}

	/**
	 * Sets the same fields as the constructor and claims a new slot; the 12-bit shifts turn world
	 * units into fixed point, and flagA is accepted but not stored.
	 */
	final void initialize(World world, int posX, int posY, int posZ, int velX, int velY, int velZ, int speed, int life, int argb, int spin, int weight, boolean flagA, boolean flagB) {
		this.world = world;
		this.posX = posX << 12;
		this.posY = posY << 12;
		this.posZ = posZ << 12;
		color = argb;
		initialLife = (short) life;
		remainingLife = initialLife;
		this.spin = spin;
		this.weight = weight;
		flag = flagB;
		velocityX = (short) velX;
		velocityY = (short) velY;
		velocityZ = (short) velZ;
		this.speed = speed;
		spawnCycle = this.world.cycle;
		registerSlot();
	}

	final void insertIntoWorld(Renderer3 renderer, long time) {
		// + binds tighter than >>, so this shifts by 12 + tileShift, turning fixed point straight
		// into a tile index.
		int tileX = this.posX >> 12 + SceneConfig.tileShift;
		int tileZ = posZ >> 12 + SceneConfig.tileShift;
		int y = posY >> 12;
		// Outside the scene grid or the height range -262144..0 the particle is released.
		if (y <= 0 && y >= -262144 && tileX >= 0 && tileX < SceneSize.width && tileZ >= 0 && tileZ < InstanceFactory.sceneLength) {
			ActorGroup actors = world.actors;
			ProjectileType type = world.projectileType;
			HeightMap[] heightMaps = HeightMap.levels;
			int plane = actors.layer;
			// A tile's renderLevel overrides the actor layer when choosing the height map for
			// floor.
			TileCell cell = SceneTiles.cells[actors.layer][tileX][tileZ];
			if (cell != null) {
				plane = cell.renderLevel;
			}
			int floor = heightMaps[plane].heightAt(1, tileX, tileZ);
			int ceil;
			// The top level has no height map above it, so ceil is taken as floor minus 8 <<
			// tileShift.
			if (plane < Levels.count - 1) {
				ceil = heightMaps[plane + 1].heightAt(1, tileX, tileZ);
			} else {
				ceil = floor - (8 << SceneConfig.tileShift);
			}
			// With clipToLevels, topLevel and bottomLevel of -1 compare y with the current plane's
			// floor and ceil; other values use the height map of that level, or of the next one up
			// for bottomLevel.
			if (type.clipToLevels) {
				if (type.topLevel == -1 && y > floor) {
					release();
					return;
				}
				if (type.topLevel >= 0 && y > heightMaps[type.topLevel].heightAt(1, tileX, tileZ)) {
					release();
					return;
				}
				if (type.bottomLevel == -1 && y < ceil) {
					release();
					return;
				}
				if (type.bottomLevel >= 0 && y < heightMaps[type.bottomLevel + 1].heightAt(1, tileX, tileZ)) {
					release();
					return;
				}
			}
			int level;
			// Scans down from the top level to the first whose height is not less than y, with
			// level 0 as the fallback.
			for (level = Levels.count - 1; level > 0 && y > heightMaps[level].heightAt(1, tileX, tileZ); level--) {
				;
			}
			if (type.removeBelowGround && level == 0 && y > heightMaps[0].heightAt(1, tileX, tileZ)) {
				release();
				return;
			}
			// At the top level, a particle more than 8 << tileShift away from that level's height
			// is released.
			if (level == Levels.count - 1
					&& heightMaps[level].heightAt(1, tileX, tileZ) - y > 8 << SceneConfig.tileShift) {
				release();
				return;
			}
			TileCell tile = SceneTiles.cells[level][tileX][tileZ];
			// Missing tiles are created from level 0 up to the particle's level, so the collision
			// checks below have a cell; when level 0 has a bridge, a level-3 particle is released
			// and new upper tiles render one level higher.
			if (tile == null) {
				if (level == 0 || SceneTiles.cells[0][tileX][tileZ] == null) {
					tile = SceneTiles.cells[0][tileX][tileZ] = new TileCell(0);
				}
				int bridged = SceneTiles.cells[0][tileX][tileZ].bridge == null ? 0 : 1;
				if (level == 3 && bridged != 0) {
					release();
					return;
				}
				for (int lvl = 1; lvl <= level; lvl++) {
					if (SceneTiles.cells[lvl][tileX][tileZ] == null) {
						tile = SceneTiles.cells[lvl][tileX][tileZ] = new TileCell(lvl);
						if (bridged != 0) {
							tile.renderLevel++;
						}
					}
				}
			}
			// Wall, decoration, ground object and each object linked on the tile are tested in
			// turn; the first whose bounds contain the point releases the particle.
			if (type.collideWithObjects) {
				int px = this.posX >> 12;
				int pz = posZ >> 12;
				if (tile.wall != null) {
					Bounds bounds = tile.wall.bounds(renderer, (byte) -41);
					if (bounds != null && bounds.contains(y, px, 79, pz)) {
						release();
						return;
					}
				}
				if (tile.decoration != null) {
					Bounds bounds = tile.decoration.bounds(renderer, (byte) -41);
					if (bounds != null && bounds.contains(y, px, 79, pz)) {
						release();
						return;
					}
				}
				if (tile.groundObject != null) {
					Bounds bounds = tile.groundObject.bounds(renderer, (byte) -41);
					if (bounds != null && bounds.contains(y, px, 79, pz)) {
						release();
						return;
					}
				}
				for (TileLink node = tile.objects; node != null; node = node.next) {
					Bounds bounds = node.owner.bounds(renderer, (byte) -41);
					if (bounds != null && bounds.contains(y, px, 79, pz)) {
						release();
						return;
					}
				}
			}
			// Reached only when no earlier check released the particle.
			actors.drawList.sink.add(this, -26846);
		} else {
			release();
		}
	}

	/**
	 * Same setup as initialize; registerSlot runs last, so the slot is claimed only after every
	 * field is set.
	 */
	Projectile(World world, int posX, int posY, int posZ, int velX, int velY, int velZ, int speed, int life, int argb, int spin, int weight, boolean flagA, boolean flagB) {
		this.world = world;
		this.posX = posX << 12;
		this.posY = posY << 12;
		this.posZ = posZ << 12;
		color = argb;
		initialLife = (short) life;
		remainingLife = initialLife;
		this.spin = spin;
		this.weight = weight;
		flag = flagB;
		velocityX = (short) velX;
		velocityY = (short) velY;
		velocityZ = (short) velZ;
		this.speed = speed;
		spawnCycle = this.world.cycle;
		registerSlot();
	}
}
