final class ExceptionWrapper extends RuntimeException {
	final Throwable cause;
	String context;

	private ExceptionWrapper(Throwable cause, String context) {
		super(cause);
		this.cause = cause;
		this.context = context;
	}

	// Adds one "method(args)" frame to the trace of a failure; an already wrapped one gains the frame.
	static final RuntimeException wrap(Throwable cause, String context) {
		if (cause instanceof ExceptionWrapper) {
			ExceptionWrapper wrapper = (ExceptionWrapper) cause;
			// Frames are joined with spaces in the order wrap was called; the original cause is
			// kept.
			wrapper.context = wrapper.context + ' ' + context;
			return wrapper;
		}
		return new ExceptionWrapper(cause, context);
	}

	public final String getMessage() {
		// The message is the frame trail alone, not the cause's message.
		return context;
	}
}
