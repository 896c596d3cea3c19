/*
 * Checks that an AudioMixer fires a TimedEntry exactly at sample 30, then every 25 samples until
 * fire returns -1, even when the firing points fall inside mix calls of 7, 40, 3 and 50 samples or
 * an advance of 100.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class AudioMixerTest {
	@Test
	void timedEntryFiresAtItsSample() {
		final int[] played = {0};
		final List<Integer> fired = new ArrayList<Integer>();
		AudioMixer mixer = new AudioMixer();
		mixer.addChild(new AudioNode() {
			void mix(int[] samples, int offset, int count) {
				played[0] += count;
			}

			void advance(int count) {
				played[0] += count;
			}
		});
		mixer.addTimer(new TimedEntry() {
			int fire(AudioMixer m) {
				fired.add(played[0]);
				return fired.size() < 3 ? 25 : -1;
			}
		}, 30);
		int[] buffer = new int[200];
		int offset = 0;
		for (int part : new int[] {7, 40, 3, 50}) {
			mixer.mix(buffer, offset, part);
			offset += part;
		}
		mixer.advance(100);
		assertEquals(Arrays.asList(30, 55, 80), fired);
		assertEquals(200, played[0]);
	}
}
