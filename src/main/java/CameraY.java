/**
 * A camera tile coordinate that EntityUpdater shifts by tileShift and compares with an entity's z.
 */
final class CameraY {
	static int value;
}
