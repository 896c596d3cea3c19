// The elements of one vertex stream, in order.
final class VertexFormat {
	private final VertexUsage[] elements;

	VertexFormat(VertexUsage... elements) {
		// Keeps the given array itself, with no copy, so a later change to that array changes this
		// format.
		this.elements = elements;
	}

	final int getElementCount(boolean dummy) {
		return elements.length;
	}

	final VertexUsage getElement(int index, int dummy) {
		return elements[index];
	}
}
