// A keyed cache entry with its size.
abstract class Sample {
	SampleKey key;
	int size;

	/**
	 * Key and size are stored as given; size is never checked.
	 */
	Sample(SampleKey entryKey, int entrySize) {
		key = entryKey;
		size = entrySize;
	}

	abstract Object getCached(int dummy);
}
