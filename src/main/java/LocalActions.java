// The client's own state that actions are applied to when they are not sent to the server.
final class LocalActions {
	int action = -1;

	static final void apply(LocalActions context, int action, int dummy) {
		context.action = action;
	}
}
