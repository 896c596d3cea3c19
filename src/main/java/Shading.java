final class Shading {
	// Scales the lightness of a 16-bit HSL colour by scale/128.
	static final int adjust(int hsl, int scale, int dummy) {
		// Only the low 7 lightness bits are scaled. Example: lightness 100, scale 64 gives 50.
		return (hsl & 0xff80) | (hsl & 0x7f) * scale >> 7;
	}
}
