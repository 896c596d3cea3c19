/**
 * Returns the frame counter FrameClock.cycle, ignoring its byte argument.
 */
final class Util {
	static final int getCycle(byte dummy) {
		return FrameClock.cycle;
	}
}
