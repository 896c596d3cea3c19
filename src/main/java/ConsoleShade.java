final class ConsoleShade {
	// opacity of the console background
	static int alpha = 160;
}
