// A callback that an AudioMixer fires when its sample comes; fire returns the next delay, or a negative value to stop.
abstract class TimedEntry extends BaseDecoder {
	int remaining;

	abstract int fire(AudioMixer mixer);

	/**
	 * Clears both inherited list links so the entry holds no neighbours.
	 */
	final void resetLinks() {
		next = null;
		prev = null;
	}
}
