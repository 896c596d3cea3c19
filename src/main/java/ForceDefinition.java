/**
 * Holds the ParticleDefs.all index that ForceLoader.preload found for a type.
 */
final class ForceDefinition {
	int particleDefIndex;

	ForceDefinition(int particleDefIndex) {
		this.particleDefIndex = particleDefIndex;
	}
}
