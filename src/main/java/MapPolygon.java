// A polygon drawn on the map: points are x, y pairs relative to a marker; colourIndices[i] picks the colour of edge i.
final class MapPolygon {
	int[] points;
	int fillColour;
	int lineWidth;
	int dashLength;
	int gapLength;
	int[] colours;
	byte[] colourIndices;
}
