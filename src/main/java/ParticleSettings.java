/**
 * Holds one shared enabled flag, which is false until set.
 */
final class ParticleSettings {
	static boolean enabled;
}
