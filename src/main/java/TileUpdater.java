final class TileUpdater {
	static Object cached;
	static int refreshCount;

	// Counts a change of the tiles under an object that was not made silently.
	static final void refresh(TileRegion region) {
		refreshCount++;
	}
}
