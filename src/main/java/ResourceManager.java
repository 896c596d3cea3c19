// Records the keys that dropped resources give back.
final class ResourceManager {
	int[] released = new int[16];
	int releasedCount;

	/**
	 * The array doubles when full; synchronized so concurrent releases keep every key.
	 */
	final synchronized void release(int dummy, int key) {
		if (releasedCount == released.length)
			released = java.util.Arrays.copyOf(released, releasedCount * 2);
		released[releasedCount++] = key;
	}
}
