// A UI event; dispatch queues it for the interface to handle.
final class EventDispatcher extends BaseDecoder {
	/**
	 * Shared list in which events are appended at the tail in dispatch order.
	 */
	static final Cache queue = new Cache();
	long id;
	int mouseX, mouseY, code, flags;
	WidgetSettings settings;
	boolean leftClick;

	static final void dispatch(long id, int mouseX, int code, int flags, WidgetSettings settings, int mouseY,
			boolean leftClick, byte dummy) {
		EventDispatcher event = new EventDispatcher();
		event.id = id;
		event.mouseX = mouseX;
		event.mouseY = mouseY;
		event.code = code;
		event.flags = flags;
		event.settings = settings;
		event.leftClick = leftClick;
		// Appending to the shared Cache means a walk with its first and next sees the oldest event
		// first; an event already linked elsewhere moves here.
		queue.add((byte) 0, event);
	}
}
