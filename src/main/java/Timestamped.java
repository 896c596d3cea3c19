/**
 * Declares tag-based acceptance of another Timestamped and per-index timestamp lookup.
 */
interface Timestamped {

	boolean accepts(byte tag, Timestamped other);

	long getTimestamp(int index);
}
