// A texture's sampling filter.
final class Sink {
	/**
	 * A single shared instance, compared by identity.
	 */
	static final Sink standard = new Sink();
}
