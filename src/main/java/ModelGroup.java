// A vertex attachment of a model: its vertex and, after applyFrame, its position.
final class ModelGroup {
	int vertex;
	int x;
	int y;
	int z;
	ModelGroup target;
	Renderer snapshot;
}
