// A vertex element; size is its width in bytes as dxVertexLayout declares it.
final class VertexUsage {
	static final VertexUsage POSITION = new VertexUsage(12);
	static final VertexUsage NORMAL = new VertexUsage(12);
	static final VertexUsage COLOR = new VertexUsage(4);
	static final VertexUsage TEXCOORD = new VertexUsage(4);
	static final VertexUsage TANGENT = new VertexUsage(8);
	static final VertexUsage BINORMAL = new VertexUsage(12);
	static final VertexUsage BLENDINDICES = new VertexUsage(16);
	final int size;

	/**
	 * Private, so these seven constants are the only instances.
	 */
	private VertexUsage(int size) {
		this.size = size;
	}
}
