package unnamed;

import java.util.Vector;

/**
 * The text box: wraps a text to a width in a bitmap font and draws its lines.
 */
public class AudioManager {
	private final Vector lines = new Vector();
	private BitmapFont font;
	private int width;

	public AudioManager(PlayScreen owner) {
	}

	public void reset() {
		lines.removeAllElements();
		width = 0;
	}

	/**
	 * Breaks text into lines no wider than width, at spaces where it can and at '\n' always.
	 */
	public void wrapText(BitmapFont font, String text, int width) {
		reset();
		this.font = font;
		this.width = width;
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String line = "";
			String[] words = paragraphs[p].split(" ");
			for (int w = 0; w < words.length; w++) {
				String next = line.length() == 0 ? words[w] : line + " " + words[w];
				if (line.length() > 0 && font.stringWidth(next) > width) {
					lines.addElement(line);
					line = words[w];
				} else {
					line = next;
				}
			}
			lines.addElement(line);
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	public int getHeight() {
		return font == null ? 0 : lines.size() * font.getHeight();
	}

	/** The wrap width, which the lines are aligned in. */
	public int getWidth() {
		return width;
	}

	/**
	 * x is the left edge of the box; the horizontal anchor bits (1 centre, 8 right) align each
	 * line within the box.
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int lineX = x;
			if ((anchor & 1) != 0) {
				lineX += width - font.stringWidth(line) >> 1;
			} else if ((anchor & 8) != 0) {
				lineX += width - font.stringWidth(line);
			}
			font.drawString(g, line, lineX, y + i * font.getHeight(), 20);
		}
	}
}
