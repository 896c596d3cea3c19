/*
 * Each slot is used in the order attach, openLine and activate, then filled by repeated write
 * calls and ended with release. bufferedSamples reports how many frames are still queued. attach
 * has to come first, because every other method reads format. Incoming int samples are clamped to
 * 16 bits and written low byte first, with the same value going to every channel. The byte array
 * is reused between writes and grows only when a larger block arrives.
 */
import java.awt.Component;
import java.io.IOException;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

// The host sound driver on Java Sound: one line per slot, 16-bit signed little-endian PCM.
// Where Java Sound has no line, or client.soundOut is set, the slot plays into a StandInLine.
final class ControlDriver {
	private AudioFormat format;
	private final SourceDataLine[] lines = new SourceDataLine[2];
	private final StandInLine[] standIns = new StandInLine[2];
	private byte[] bytes = new byte[0];

	final void attach(boolean dummy, Component canvas, int sampleRate, boolean stereo) {
		format = new AudioFormat(sampleRate, 16, stereo ? 2 : 1, true, false);
	}

	final void openLine(byte dummy, int slot, int size) throws IOException {
		try {
			if (System.getProperty("client.soundOut") != null) {
				throw new IOException("client.soundOut is set");
			}
			SourceDataLine line = AudioSystem.getSourceDataLine(format);
			// The size argument counts frames and is converted to bytes: 1024 frames in stereo
			// come to 4096 bytes.
			line.open(format, size * format.getFrameSize());
			lines[slot] = line;
		} catch (Exception e) {
			standIns[slot] = new StandInLine(format, size * format.getFrameSize());
		}
	}

	final void activate(int dummy, int slot) {
		if (lines[slot] != null) {
			lines[slot].start();
		} else {
			standIns[slot].start();
		}
	}

	final int bufferedSamples(int slot, int dummy) {
		int buffered = lines[slot] != null ? lines[slot].getBufferSize() - lines[slot].available()
				: standIns[slot].getBufferSize() - standIns[slot].available();
		// Queued bytes divided by the frame size gives frames: 4096 queued bytes in stereo are
		// 1024 frames.
		return buffered / format.getFrameSize();
	}

	final void write(int slot, int[] samples) {
		int channels = format.getChannels();
		// Each sample takes two bytes per channel, so 256 samples in stereo need 1024 bytes.
		int length = samples.length * 2 * channels;
		if (bytes.length < length) {
			bytes = new byte[length];
		}
		for (int i = 0, pos = 0; i < samples.length; i++) {
			// Clamping keeps overloud mixes from wrapping: 40000 is written as 32767.
			int sample = samples[i] < -32768 ? -32768 : samples[i] > 32767 ? 32767 : samples[i];
			for (int c = 0; c < channels; c++) {
				bytes[pos++] = (byte) sample;
				bytes[pos++] = (byte) (sample >> 8);
			}
		}
		if (lines[slot] != null) {
			lines[slot].write(bytes, 0, length);
		} else {
			standIns[slot].write(bytes, 0, length);
		}
	}

	final void release(byte dummy, int slot) {
		if (lines[slot] != null) {
			lines[slot].close();
		} else {
			standIns[slot].close();
		}
		// Both references are cleared, so a later openLine starts the slot afresh.
		lines[slot] = null;
		standIns[slot] = null;
	}
}
