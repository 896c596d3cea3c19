/**
 * Holds one shared RenderBase in the static field small, null until assigned.
 */
final class LabelFont {
	static RenderBase small;
}
