/**
 * Pairs an id with a size, both set at construction.
 */
final class LookupTable {
	int id;
	int size;

	LookupTable(int id, int size) {
		this.id = id;
		this.size = size;
	}
}
