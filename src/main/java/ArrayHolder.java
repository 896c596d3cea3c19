// A few cached arrays that can be dropped at once; pool is the shared one.
final class ArrayHolder {
	static ArrayHolder pool = new ArrayHolder(8);
	private final Object[] arrays;

	ArrayHolder(int size) {
		arrays = new Object[size];
	}

	/**
	 * Drops every cached array; the slot count stays as built, 8 for pool.
	 */
	final void release(int dummy) {
		for (int i = 0; i < arrays.length; i++)
			arrays[i] = null;
	}
}
