import java.awt.Component;

// The sound output: keeps the device buffer filled with what its source node mixes.
abstract class ControlBase {
	int[] mixBuffer;
	private AudioNode source;
	private int bufferSize;

	abstract void attachTo(Component canvas) throws Exception;

	abstract void openLine(int size) throws Exception;

	abstract void writeBuffer();

	abstract int bufferedSamples();

	abstract void activate();

	final void open(Component canvas, AudioNode source, int size) throws Exception {
		attachTo(canvas);
		openLine(size);
		activate();
		this.mixBuffer = new int[256];
		this.bufferSize = size;
		this.source = source;
	}

	// Call often (each client cycle): tops the device buffer up, one block of samples at a time.
	final synchronized void process() {
		// Mixes 256-sample blocks while one more still fits: size 2048 with 1900 already buffered
		// mixes none.
		for (int buffered = bufferedSamples(); buffered + mixBuffer.length <= bufferSize; buffered += mixBuffer.length) {
			// Nodes add into the buffer, so it is zeroed before each block.
			ArrayCopier.clearInts(mixBuffer, 0, mixBuffer.length);
			source.mix(mixBuffer, 0, mixBuffer.length);
			writeBuffer();
		}
	}
}
