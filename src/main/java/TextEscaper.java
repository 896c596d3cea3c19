final class TextEscaper {
	// writes < and > as the <lt> and <gt> tags the fonts read back
	static final String escape(int dummy, String text) {
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Other characters pass through, so escaping twice also re-escapes the tags' own
			// brackets.
			if (c == '<') out.append("<lt>");
			else if (c == '>') out.append("<gt>");
			else out.append(c);
		}
		return out.toString();
	}
}
