import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ScriptReaderTest {
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	void notesAndTempoComeBackInTimeOrder() {
		// Format 1, two tracks, 96 ticks a quarter note. Track 1: tempo 250000 us at tick 48. Track 2: a note at tick 0,
		// ended at tick 96 (running status, velocity 0), with the next note, then a delay of 200 ticks across 2 bytes.
		byte[] midi = bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0, 96,
				'M', 'T', 'r', 'k', 0, 0, 0, 11, 48, 0xff, 0x51, 3, 0x03, 0xd0, 0x90, 0, 0xff, 0x2f, 0,
				'M', 'T', 'r', 'k', 0, 0, 0, 17, 0, 0x90, 60, 100, 96, 60, 0, 0, 62, 100, 0x81, 0x48, 0xff, 0x2f, 0);
		ScriptReader reader = new ScriptReader(midi);
		List<String> events = play(reader);
		assertEquals(Arrays.asList("1:643c90@0", "0:2@250000", "0:1@250000", "1:3c90@375000", "1:643e90@375000",
				"1:1@895833"), events);
		// A replay starts again at the default tempo.
		assertEquals(events, play(reader));
	}

	private static List<String> play(ScriptReader reader) {
		// start resets to the default tempo, so a replay gives the same times.
		reader.start(0L);
		List<String> events = new ArrayList<String>();
		while (!reader.isDone()) {
			int track = reader.nextReady();
			reader.resume(track);
			// Times are in microseconds: tick 48 at the default 500000 us a quarter gives 250000;
			// 48 more ticks at 250000 give 375000; 200 more give 895833.
			long time = reader.timeAt(reader.delays[track]) / reader.ticksPerQuarter;
			int event = reader.decode(track);
			events.add(track + ":" + Integer.toHexString(event) + "@" + time);
			// Event 1 ends the track, so it is invalidated instead of given a further delay.
			if (event == 1)
				reader.invalidate();
			else
				reader.addDelay(track);
			reader.markPosition(track);
		}
		return events;
	}
}
