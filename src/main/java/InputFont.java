/**
 * Holds one shared RenderBase in the static field regular, null until assigned.
 */
final class InputFont {
	static RenderBase regular;
}
