/*
 * Checks that ClipResampler turns a 22050 Hz clip into 44100 Hz with twice the samples and loop
 * points, and that the waveform survives.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ClipResamplerTest {
	@Test
	void clipResampledTo44100KeepsItsLengthInTimeAndLoopPoints() {
		byte[] data = new byte[2205];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Math.round(100 * Math.sin(2 * Math.PI * 1000 * i / 22050));
		AudioClip clip = new AudioClip(22050, data, 300, 1700).readFrom(new ClipResampler(22050, 44100));

		assertEquals(44100, clip.sampleRate);
		assertEquals(4410, clip.data.length);
		assertEquals(600, clip.start);
		assertEquals(3400, clip.end);
		// The first and last 100 samples are left out, and each sample may differ by 3 from the
		// ideal sine.
		for (int j = 100; j < 4300; j++)
			assertEquals(100 * Math.sin(2 * Math.PI * 1000 * j / 44100), clip.data[j], 3, "sample " + j);
	}

	@Test
	void loopOfOneSampleStaysALoop() {
		AudioClip clip = new AudioClip(22050, new byte[100], 40, 40).readFrom(new ClipResampler(22050, 11025));
		assertEquals(20, clip.start);
		assertEquals(20, clip.end);
	}
}
