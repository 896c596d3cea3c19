// Plays an AudioClip (already at the output rate) once through a mixer; volume 256 is full scale.
final class Voice extends AudioNode {
	private final byte[] data;
	private final int volume;
	private int position;

	Voice(AudioClip clip, int volume) {
		this.data = clip.data;
		this.volume = volume;
	}

	final void mix(int[] samples, int offset, int count) {
		// Mixes no further than the clip's end, even when count asks for more.
		int end = Math.min(data.length, position + count);
		while (position < end) {
			// Adds, not stores, so voices sum; at volume 256 the byte -128 adds -32768.
			samples[offset++] += data[position++] * volume;
		}
		// Removes itself once the last sample is out.
		if (position >= data.length) {
			unlink(false);
		}
	}

	final void advance(int count) {
		// Skips samples without mixing, keeping position in step with the mixer.
		position += count;
		if (position >= data.length) {
			unlink(false);
		}
	}
}
