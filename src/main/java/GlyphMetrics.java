final class GlyphMetrics {
	int[] advances;
	int ascent;
	int height;

	GlyphMetrics(int[] advances, int ascent, int height) {
		this.advances = advances;
		this.ascent = ascent;
		this.height = height;
	}

	final int stringWidth(String text, int dummy) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end > i) {
					String tag = text.substring(i + 1, end);
					i = end;
					if (tag.equals("lt")) c = '<';
					else if (tag.equals("gt")) c = '>';
					else continue;
				}
			}
			width += advances[c & 0xff];
		}
		return width;
	}
}
