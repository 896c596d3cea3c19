final class TileUpdater {
	/**
	 * Shared by all callers and null until something assigns it.
	 */
	static Object cached;

	// The scene keeps nothing derived from the tiles' objects, so a change of them needs no refresh here.
	static final void refresh(TileRegion region) {
	}
}
