/**
 * Holds one long key, which starts at zero.
 */
final class ModelHolder {
	long key;
}
