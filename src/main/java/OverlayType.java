/**
 * Holds an overlay's texture and two colours, filled by OverlayTypeLoader.
 */
final class OverlayType {
	int texture;
	int mapColour;
	int colour;
}
