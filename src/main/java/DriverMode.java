final class DriverMode {
	// Stereo output (each sample goes to both channels).
	static boolean stereo = false;
}
