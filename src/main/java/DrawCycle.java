/**
 * Number of the current scene pass; EntityDrawer skips any entity already stamped with it.
 */
final class DrawCycle {
	static int value;
}
