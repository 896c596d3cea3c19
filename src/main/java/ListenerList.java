/**
 * An ArrayList of Listener whose two-argument add appends the area.
 */
final class ListenerList extends java.util.ArrayList<Listener> {
	final void add(Listener area, int dummy) {
		add(area);
	}
}
