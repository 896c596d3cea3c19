/**
 * Holds currentFrame, one shared static int that starts at zero.
 */
final class FrameState {
	static int currentFrame;
}
