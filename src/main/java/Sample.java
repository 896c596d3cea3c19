// A keyed cache entry: sampleRate is its key, looping its size.
abstract class Sample {
	SampleKey sampleRate;
	int looping;

	Sample(SampleKey key, int size) {
		sampleRate = key;
		looping = size;
	}

	abstract Object getCached(int dummy);
}
