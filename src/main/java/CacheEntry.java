/**
 * An entry with a size; subclasses supply get and isValid.
 */
abstract class CacheEntry {
	int size;

	CacheEntry(int size) {
		this.size = size;
	}

	abstract Object get(int dummy);

	abstract boolean isValid(int dummy);
}
