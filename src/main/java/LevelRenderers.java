/**
 * Holds a shared GroundBase array, which stays null until assigned.
 */
final class LevelRenderers {
	static GroundBase[] renderers;
}
