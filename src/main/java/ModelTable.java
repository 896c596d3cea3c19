/**
 * getModels returns the same three-element Model2 array on every call.
 */
final class ModelTable {
	private static final Model2[] MODELS = {new Model2(), new Model2(), new Model2()};

	static final Model2[] getModels(byte dummy) {
		return MODELS;
	}
}
