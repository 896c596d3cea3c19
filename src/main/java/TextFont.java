/**
 * Builds the console, input and small label fonts on a given toolkit from a packed one-bit glyph
 * bitmap. load unpacks 94 glyphs of 66 bits each into SpriteFrames with a two-colour palette,
 * builds one GlyphMetrics, and hands the same frames and metrics to the toolkit three times. The
 * console font lives in the static field here, the others in InputFont and LabelFont, and all of
 * them stay null until load runs.
 */
final class TextFont {
	static RenderBase console;
	// glyphs 33..126 of a 6x11 monospaced face (baseline on row 8), one bit a pixel, row by row
	private static final String GLYPHS = "AEEEEEAEAAAAKKKAAAAAAAAKKfU+UUAAAAEPUcHFeEAAA4o6MXFHAAAAOIMVTSNAAAAEEEAAAAAAAEIIIIIIIEAAIIEEEEEIIAAAVOOVAAAAAAAAEEfEEAAAAAAAAAAAIIIAAAAAAOAAAAAAAAAAAAIAAAABCCEEIIQAAAORRVRROAAAAcEEEEEfAAAAORBDGIfAAAAORBOBROAAAACGKafCCAAAAeQeBBBeAAAAPYQeRROAAAAfDCCEEIAAAAORRORROAAAAORRPBDeAAAAAAIAAAIAAAAAAIAAAIIIAAABOQOBAAAAAAA+A+AAAAAAAQOBOQAAAAAeCEIIAIAAAAOJXVVVXIGAAEEKKORRAAAAeRReRReAAAAPZQQQZPAAAAeTRRRTeAAAAfQQfQQfAAAAfQQfQQQAAAAOZQTRZPAAAARRRfRRRAAAAfEEEEEfAAAAOCCCCSMAAAARSUYUSRAAAAQQQQQQfAAAARbbVRRRAAAARZZVTTRAAAAORRRRROAAAAeRReQQQAAAAORRRRRODAAAeRReTRQAAAAORQOBROAAAAfEEEEEEAAAARRRRRROAAAARRKKKEEAAAAhtteSSSAAAARKKEKKRAAAARKKEEEEAAAAfCCEIIfAAAMIIIIIIIMAAAQIIEECCBAAMEEEEEEEMAAAIUiAAAAAAAAAAAAAAAA/AQIAAAAAAAAAAAAeBPRfAAAQQQeRRReAAAAAAOQQQOAAABBBPRRRPAAAAAAORfQPAAAGIIeIIIIAAAAAAPRRRPBOAQQQWZRRRAAAEAAMEEEfAAAEAAcEEEEEYAQQQSUcSRAAA4IIIIIIGAAAAAAfVVVVAAAAAAWZRRRAAAAAAORRROAAAAAAeRRReQQAAAAPRRRPBBAAAAPJIIIAAAAAAPQPBeAAAAIIeIIIOAAAAAARRRRPAAAAAARKKKEAAAAAARVKKKAAAAAAbKEKbAAAAAARKKEEEYAAAAfCEIfAAAGEEEYEEEGAAEEEEEEEEEEAMEEEDEEEMAAAAAAcDAAAAAA=";

	// builds the console fonts on the toolkit: 1-bit for the history and input, filtered for the label
	static final void load(Renderer3 toolkit) {
		// Glyph c starts at bit (c - 33) * 66, with bits taken most significant first; e.g. 'A'
		// (65) starts at bit 2112, the top bit of byte 264.
		byte[] bits = java.util.Base64.getDecoder().decode(GLYPHS);
		SpriteFrame[] frames = new SpriteFrame[256];
		int[] advances = new int[256];
		for (int c = 0; c < 256; c++) {
			SpriteFrame frame = frames[c] = new SpriteFrame();
			// Pixel values 0 and 1 pick palette entries 0 and 0xffffff.
			frame.palette = new int[] {0, 0xffffff};
			frame.pixels = new byte[0];
			// Space and the printable codes advance 6 pixels; every other code advances 0, and it
			// keeps an empty pixel array, as space does.
			if (c >= 32 && c < 127) advances[c] = 6;
			if (c <= 32 || c >= 127) continue;
			frame.width = 6;
			frame.height = 11;
			frame.pixels = new byte[66];
			for (int i = 0, bit = (c - 33) * 66; i < 66; i++, bit++)
				frame.pixels[i] = (byte) (bits[bit >> 3] >> 7 - (bit & 7) & 1);
		}
		GlyphMetrics metrics = new GlyphMetrics(advances, 8, 3);
		// One metrics object serves the console and input fonts alike.
		TextFontMetrics.console = InputFontMetrics.regular = metrics;
		// All three fonts share one frame array; only the label font is created with filtering on.
		console = toolkit.createFont(metrics, frames, false);
		InputFont.regular = toolkit.createFont(metrics, frames, false);
		LabelFont.small = toolkit.createFont(metrics, frames, true);
	}
}
