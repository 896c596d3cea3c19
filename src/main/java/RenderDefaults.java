/**
 * Holds one shared Sink, which starts as Sink.standard.
 */
final class RenderDefaults {
	static Sink defaultSink = Sink.standard;
}
