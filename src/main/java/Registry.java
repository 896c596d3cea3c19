/**
 * Holds one shared ArrayHolder, built with argument 8 when the class loads.
 */
final class Registry {
	static ArrayHolder instance = new ArrayHolder(8);
}
