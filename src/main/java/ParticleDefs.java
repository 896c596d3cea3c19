/**
 * Holds every ParticleDef, indexed by a ParticleSource's defIndex.
 */
final class ParticleDefs {
	static ParticleDef[] all;
}
