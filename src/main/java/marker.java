// An icon on the map (not the interface Marker).
final class marker extends BaseDecoder {
	int iconId;
	int worldX;
	int worldY;
	/**
	 * Where client.drawMarkers centres the icon.
	 */
	int screenX;
	int screenY;

	marker(int iconId) {
		this.iconId = iconId;
	}
}
