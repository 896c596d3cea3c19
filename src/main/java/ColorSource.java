// Where a texture stage takes its colour from.
final class ColorSource {
	static final ColorSource texture = new ColorSource();
	static final ColorSource constant = new ColorSource();
}
