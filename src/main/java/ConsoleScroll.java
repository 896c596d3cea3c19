final class ConsoleScroll {
	// first history line shown at the bottom
	static int offset;
}
