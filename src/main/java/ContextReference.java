// Handed to the native library by RasterContext.createReference(): lets it reach its toolkit.
final class ContextReference {
	RasterContext context;

	ContextReference(RasterContext context) {
		this.context = context;
	}
}
