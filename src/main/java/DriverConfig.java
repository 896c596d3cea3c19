final class DriverConfig {
	// Output sample rate in Hz.
	static int sampleRate = 22050;
}
