// Deferred release queue: finalizers queue their native peers here, and the render thread releases them.
final class NativeHeap {
	/**
	 * Null before init and after shutdown.
	 */
	private static Cache queue;

	static final synchronized void init(byte dummy) {
		// Calling init again keeps the existing queue.
		if (queue == null)
			queue = new Cache();
	}

	static final synchronized void release(NativeResource2 resource, boolean dummy) {
		// Before init or after shutdown a resource is not queued, so it is never released here.
		if (queue == null)
			return;
		ViewHolder holder = new ViewHolder();
		holder.view = resource;
		queue.add((byte) 0, holder);
	}

	static final synchronized void collect(int dummy) {
		if (queue == null)
			return;
		// Always takes the first entry, since unlink removes it and the next one becomes first.
		for (ViewHolder holder = (ViewHolder) queue.first(-1001); holder != null; holder = (ViewHolder) queue.first(-1001)) {
			holder.unlink(false);
			holder.view.w(false);
		}
	}

	static final synchronized void shutdown(boolean dummy) {
		// Drains the queue before dropping it so nothing already queued is missed.
		collect(0);
		queue = null;
	}
}
