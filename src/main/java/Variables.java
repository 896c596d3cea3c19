// The client's variables, each 0 until set: transform reads one, combine sets one; a variable loc reads the one
// that picks what it shows.
final class Variables implements IntOperator {
	private final HashTable values = new HashTable(16);

	public final int transform(int id, int dummy) {
		// An id never passed to combine reads as 0.
		Integer value = (Integer) values.get(id, 0);
		return value == null ? 0 : value.intValue();
	}

	public final int combine(int id, int value) {
		// Returns the value just given, not any earlier one.
		values.put(0, id, Integer.valueOf(value));
		return value;
	}
}
