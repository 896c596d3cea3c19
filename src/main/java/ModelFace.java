// A face attachment of a model: its three vertices and, after applyFrame, their positions.
final class ModelFace {
	int vertexA;
	int vertexB;
	int vertexC;
	int x1, y1, z1, x2, y2, z2, x3, y3, z3;
}
