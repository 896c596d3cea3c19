import java.awt.Component;

// The sound output: keeps the device buffer filled with what its source node mixes.
abstract class ControlBase {
	int[] value;
	private AudioNode source;
	private int bufferSize;

	abstract void attachTo(Component canvas) throws Exception;

	abstract void setValue(int size) throws Exception;

	abstract void refresh();

	abstract int getState();

	abstract void activate();

	final void open(Component canvas, AudioNode source, int size) throws Exception {
		attachTo(canvas);
		setValue(size);
		activate();
		this.value = new int[256];
		this.bufferSize = size;
		this.source = source;
	}

	// Call often (each client cycle): tops the device buffer up, one block of samples at a time.
	final synchronized void process() {
		for (int buffered = getState(); buffered + value.length <= bufferSize; buffered += value.length) {
			ArrayCopier.clearInts(value, 0, value.length);
			source.mix(value, 0, value.length);
			refresh();
		}
	}
}
