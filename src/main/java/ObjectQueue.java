import java.util.ArrayDeque;

final class ObjectQueue extends ArrayDeque<Object> {
	// The last object pushed, or null when empty.
	final Object pop(int dummy) {
		return pollFirst();
	}
}
