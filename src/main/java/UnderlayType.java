/**
 * Converts a 24-bit RGB colour to hue, saturation and lightness scaled to 0-255, plus a chroma of
 * at least 1 that the hue is multiplied by.
 */
final class UnderlayType {
	// hue is weighted by chroma, so that summed over tiles hue * 256 / chroma is the mean hue (0-255)
	int hue;
	int saturation;
	int lightness;
	int chroma;

	UnderlayType(int rgb) {
		double r = (rgb >> 16 & 0xff) / 256.0;
		double g = (rgb >> 8 & 0xff) / 256.0;
		double b = (rgb & 0xff) / 256.0;
		double min = Math.min(r, Math.min(g, b));
		double max = Math.max(r, Math.max(g, b));
		double h = 0;
		double s = 0;
		double l = (min + max) / 2;
		if (max != min) {
			s = l < 0.5 ? (max - min) / (max + min) : (max - min) / (2 - max - min);
			h = r == max ? (g - b) / (max - min) : g == max ? 2 + (b - r) / (max - min) : 4 + (r - g) / (max - min);
		}
		h /= 6;
		if (h < 0)
			h++;
		saturation = (int) (s * 256) > 255 ? 255 : (int) (s * 256);
		lightness = (int) (l * 256);
		// Pure red 0xff0000 gives l = 0.498 and s = 1, so chroma = 0.498 * 512 = 255; grey gives
		// 0, which is raised to 1.
		chroma = (int) ((l < 0.5 ? s * l : s * (1 - l)) * 512);
		if (chroma < 1)
			chroma = 1;
		hue = (int) (h * chroma);
	}
}
