/**
 * Declares a single method taking a boolean, which NativeHeap.collect calls.
 */
interface NativeResource2 {
	public void w(boolean flag);
}
