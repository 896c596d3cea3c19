final class ConsoleHistory {
	// lines in Debug.consoleLines, newest first
	static int lineCount;
}
