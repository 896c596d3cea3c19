/**
 * The text that ConsoleCursor.position indexes, held as one shared static String.
 */
final class ConsoleInput {
	static String text = "";
}
