// A force field placed on a model: position, yaw and the index of its definition.
final class ParticleSource {
	ParticleSource original;
	int key;
	int x;
	int y;
	int z;
	int yaw;
	int defIndex;

	final ParticleDef getDefinition(int dummy) {
		// ParticleDefs.all must be set and defIndex within its bounds, or this throws.
		return ParticleDefs.all[defIndex];
	}
}
