final class HslPacker {
	// Packs hue, saturation and lightness (0-255 each) into a 16-bit HSL colour.
	static final int pack(int hue, int dummy, int saturation, int lightness) {
		// Keeps the top 6 bits of hue at bits 10-15, 3 of saturation at 7-9 and 7 of lightness at
		// 0-6; 255, 255, 255 packs to 65535.
		return (hue >> 2 << 10) + (saturation >> 5 << 7) + (lightness >> 1);
	}
}
