/*
 * The default font and its line height, fetched once at class load.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The game's font
 */
final class Fonts {
	static Font font = Font.getDefaultFont();
	static int lineHeight = font.getHeight();
}
