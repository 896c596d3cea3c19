final class FrameClock {
	// frames drawn so far
	static int cycle;
}
