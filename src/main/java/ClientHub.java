/**
 * Holds a level number fixed at construction that cannot change later.
 */
final class ClientHub {
	final int level;

	ClientHub(int level) {
		this.level = level;
	}
}
