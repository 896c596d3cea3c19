final class DrawContext {
	// The toolkit being drawn to.
	static Renderer3 target;
}
