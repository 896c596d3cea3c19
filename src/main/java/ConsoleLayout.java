final class ConsoleLayout {
	// console width: the width of the game area
	static int width = 765;
}
