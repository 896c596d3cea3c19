/**
 * Holds a native handle; finalize passes it to NativeHeap.release while nativeid is nonzero.
 */
final class NativeResource extends ModuleBase implements NativeResource2 {

	long nativeid;

	protected final void finalize() {
		if (nativeid != 0L) {
			NativeHeap.release(this, false);
		}
	}

	public final native void w(boolean flag);

	NativeResource(RasterContext context) {
	}
}
