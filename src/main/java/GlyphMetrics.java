/**
 * Measures text with per-character advance widths: tags are stripped first, then the advances of
 * the remaining characters are summed.
 */
final class GlyphMetrics {
	int[] advances;
	int ascent;
	int descent;

	GlyphMetrics(int[] advances, int ascent, int descent) {
		this.advances = advances;
		this.ascent = ascent;
		this.descent = descent;
	}

	// The characters a text shows: the tags <lt> and <gt> show '<' and '>', any other tag shows nothing.
	static final String visibleChars(String text) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				// A '<' with no later '>' is kept as a plain character; for example "a<b>c<lt>"
				// shows as "ac<".
				if (end > i) {
					String tag = text.substring(i + 1, end);
					i = end;
					if (tag.equals("lt")) c = '<';
					else if (tag.equals("gt")) c = '>';
					else continue;
				}
			}
			shown.append(c);
		}
		return shown.toString();
	}

	final int stringWidth(String text, int dummy) {
		text = visibleChars(text);
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			width += advances[text.charAt(i) & 0xff];
		return width;
	}
}
