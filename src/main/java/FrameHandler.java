// The hook told of each new frame (StateHolder.setFrame); it does nothing unless replaced.
class FrameHandler {
	static FrameHandler instance = new FrameHandler();

	void update(byte dummy) {
	}
}
