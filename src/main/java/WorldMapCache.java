final class WorldMapCache {
	// The areas were (re)loaded: markers placed for the old ones go.
	static final void refresh(byte dummy, boolean a, boolean b) {
		WorldScene.markerList.clear(0);
	}
}
