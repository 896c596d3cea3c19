final class ConsoleCursor {
	// caret position in ConsoleInput.text
	static int position;
}
