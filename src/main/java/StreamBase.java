/**
 * Abstract base whose constructor takes an input count and mono flag, keeping neither.
 */
abstract class StreamBase {
	StreamBase(int inputCount, boolean monochrome) {
	}
}
