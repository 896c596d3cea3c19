abstract class StreamBase {
	int inputCount;
	boolean monochrome;

	StreamBase(int inputCount, boolean monochrome) {
		this.inputCount = inputCount;
		this.monochrome = monochrome;
	}
}
