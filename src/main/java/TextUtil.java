/**
 * Static string helper; split counts separators first to size the array, then cuts the text
 * between successive separators.
 */
final class TextUtil {
	// splits text at every separator, keeping empty parts
	static final String[] split(char separator, String text, int dummy) {
		int count = 1;
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == separator) count++;
		String[] parts = new String[count];
		for (int part = 0, start = 0; part < count; part++) {
			// The last part runs to the end, so "a,,b" gives a, empty, b, and "" gives one empty
			// part.
			int end = part == count - 1 ? text.length() : text.indexOf(separator, start);
			parts[part] = text.substring(start, end);
			start = end + 1;
		}
		return parts;
	}
}
