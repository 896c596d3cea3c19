// A stream of PCM samples that a mixer adds into its buffer.
abstract class AudioNode extends BaseDecoder {
	abstract void mix(int[] samples, int offset, int count);

	abstract void advance(int count);
}
