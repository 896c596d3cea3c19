// Converts clips from one sample rate to another with a windowed-sinc low-pass interpolator.
final class ClipResampler {
	/**
	 * Half-width of the filter: each output sample sums up to 2 * TAPS input samples around its
	 * source position.
	 */
	private static final int TAPS = 16;
	private final int fromRate;
	private final int toRate;

	ClipResampler(int fromRate, int toRate) {
		this.fromRate = fromRate;
		this.toRate = toRate;
	}

	final byte[] resample(int dummy, byte[] data) {
		if (fromRate == toRate) {
			// When the rates are equal, the same array is returned, not a copy.
			return data;
		}
		// Output length scales by the rate ratio and is truncated: 1000 samples going from 22050
		// to 11025 Hz give 500.
		byte[] out = new byte[scalePosition((byte) -53, data.length)];
		// Downsampling lowers the cutoff to the rate ratio, for example 0.5 for 22050 to 11025 Hz,
		// while upsampling keeps 1.0.
		double cutoff = Math.min(1.0, (double) toRate / fromRate);
		for (int j = 0; j < out.length; j++) {
			double t = (double) j * fromRate / toRate;
			int centre = (int) t;
			double sum = 0.0;
			for (int i = centre - TAPS + 1; i <= centre + TAPS; i++) {
				if (i >= 0 && i < data.length) {
					double d = t - i;
					// Hann window: it is 1 at d = 0 and falls to 0 at d = ±TAPS.
					double window = 0.5 + 0.5 * Math.cos(Math.PI * d / TAPS);
					double x = Math.PI * d * cutoff;
					// The x == 0 test avoids 0/0, since sinc(0) is 1.
					sum += data[i] * window * cutoff * (x == 0.0 ? 1.0 : Math.sin(x) / x);
				}
			}
			int sample = (int) Math.round(sum);
			out[j] = (byte) (sample < -128 ? -128 : sample > 127 ? 127 : sample);
		}
		return out;
	}

	final int scaleRate(boolean dummy, int rate) {
		return (int) ((long) rate * toRate / fromRate);
	}

	final int scalePosition(byte dummy, int position) {
		return (int) ((long) position * toRate / fromRate);
	}
}
