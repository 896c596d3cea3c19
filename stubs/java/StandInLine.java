// Stand-in for a sound device (a Java Sound SourceDataLine) on a machine that has none.
// It takes the bytes at the pace the device would play them, and appends them to the file
// named by the system property client.soundOut, if that is set.
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import javax.sound.sampled.AudioFormat;

final class StandInLine {
	private final int bufferSize;
	private final double bytesPerNano;
	private OutputStream file;
	private long written;
	private double played;
	private long lastTime;
	private boolean running;

	StandInLine(AudioFormat format, int bufferSize) throws IOException {
		this.bufferSize = bufferSize;
		this.bytesPerNano = format.getFrameRate() * format.getFrameSize() / 1e9;
		String name = System.getProperty("client.soundOut");
		if (name != null) {
			file = new FileOutputStream(name, true);
		}
	}

	void start() {
		running = true;
		lastTime = System.nanoTime();
	}

	int getBufferSize() {
		return bufferSize;
	}

	int available() {
		long now = System.nanoTime();
		if (running) {
			played = Math.min(written, played + (now - lastTime) * bytesPerNano);
		}
		lastTime = now;
		return bufferSize - (int) (written - (long) played);
	}

	/**
	 * Never blocks, unlike SourceDataLine.write, which waits for room; available() may then fall
	 * below zero.
	 */
	void write(byte[] b, int off, int len) {
		written += len;
		if (file != null) {
			try {
				file.write(b, off, len);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	void close() {
		try {
			if (file != null) {
				file.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
