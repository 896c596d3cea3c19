final class Debug {
	// console history, newest first
	static String[] consoleLines = new String[100];
}
