package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks text into lines that fit a width
 */
final class TextWrapper {
	/** Lines no wider than width, broken at spaces; a word wider than a line is broken between characters */
	static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				lines.addElement(line);
			}
			line = "";
			for (int i = 0; i < word.length(); i++) {
				if (line.length() > 0 && font.stringWidth(line + word.charAt(i)) > width) {
					lines.addElement(line);
					line = "";
				}
				line += word.charAt(i);
			}
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
