final class ColourTables {
	// RGB of each 16-bit HSL colour: hue in bits 10-15, saturation in bits 7-9, lightness in bits 0-6
	static final int[] hslToRgb = new int[65536];

	static {
		for (int hsl = 0; hsl < 65536; hsl++) {
			// The 1/128 and 1/16 put hue and saturation in the middle of their step.
			double h = (hsl >> 10) / 64.0 + 1 / 128.0;
			double s = (hsl >> 7 & 7) / 8.0 + 1 / 16.0;
			double l = (hsl & 0x7f) / 128.0;
			double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
			// hsl 0 has lightness 0 and gives black.
			double p = 2 * l - q;
			hslToRgb[hsl] = channel(p, q, h + 1 / 3.0) << 16 | channel(p, q, h) << 8 | channel(p, q, h - 1 / 3.0);
		}
	}

	private static int channel(double p, double q, double t) {
		if (t < 0)
			t++;
		else if (t > 1)
			t--;
		double c = t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
		// c = 1.0 would give 256, so it is held at 255.
		return (int) (c * 256) > 255 ? 255 : (int) (c * 256);
	}
}
