// A force field acting on a group: its source's position and its definition's direction turned by the source's yaw.
final class ParticleNode extends BaseDecoder {
	ParticleDef def;
	ParticleSource source;
	int x;
	int y;
	int z;
	int dirX;
	int dirZ;
	long key;

	ParticleNode(ParticleSource source, ActorGroup group) {
		this.source = source;
		// The definition is fetched once; a later change to the source's defIndex is not picked
		// up.
		def = source.getDefinition(118);
		// The position and direction are copies, so refresh must run again after the source moves
		// or turns.
		refresh(99);
	}

	final void refresh(int dummy) {
		x = source.x;
		y = source.y;
		z = source.z;
		// Masked to 0-16383 to index the trig tables; a yaw of 16384 turns out the same as 0.
		int yaw = source.yaw & 0x3fff;
		// Addition binds before >>, so the whole sum is scaled back from 2^14; only x and z turn,
		// as yaw spins about the vertical axis.
		dirX = def.dirX * Trig.COSINE[yaw] + def.dirZ * Trig.SINE[yaw] >> 14;
		dirZ = def.dirZ * Trig.COSINE[yaw] - def.dirX * Trig.SINE[yaw] >> 14;
	}

	final boolean isRegistered(byte dummy) {
		return ForceFieldIndex.byType.nodes.contains(this);
	}

	final void unregister(int dummy) {
		ForceFieldIndex.byType.nodes.remove(this);
	}
}
