final class ColourMapper {
	// The 16-bit HSL colour that is looked up in ColourTables.hslToRgb; the map keeps colours as they are.
	static final int map(int hsl, boolean dummy) {
		return hsl;
	}
}
