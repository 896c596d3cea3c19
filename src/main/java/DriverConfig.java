final class DriverConfig {
	// Output sample rate in Hz.
	static int defaultConfig = 22050;
}
