/*
 * Measures and draws text, either from a table of glyph sprites or, when no table is set, from a
 * system fallback Font. The String methods first copy the text into one static char buffer shared
 * by all instances, then work on that buffer. In the table, srcW holds a glyph's code, frameIndex
 * its advance, and x and y its offsets. Entries 0, 1, 2 and 6 also carry the line height,
 * baseline, space advance and kerning flag in advance.
 */
package unnamed;

public class BitmapFont {
	// reusable buffer for char arrays
	private static char[] charBuf;
	private Sprite[] glyphs;
	private IntHashMap glyphMap;
	private boolean hasColor;
	private int overrideColor;
	private int spacing;
	private Font fallbackFont;
	private boolean needsLeading;
	 
	public BitmapFont() {
		spacing = 1;
		fallbackFont = Font.getFont(0, 0, 0);
	}

	private int getLeftBearing(char[] glyphCodes, int offset) {
		if (glyphs == null || glyphCodes.length <= offset)
			return 0;
		Sprite g = getGlyph(glyphCodes[offset]);
		return (g != null) ? g.x : 0;
	}

	/**
	 * Returns the right edge of the last glyph found, not the sum of advances. Three glyphs of
	 * advance 6, the last with x 1 and width 4, give 12 + 1 + 4 = 17. A negative first bearing of
	 * -2 widens this to 19. Characters with no glyph advance by the space width.
	 */
	private int measureAdvance(char[] cgString, int start, int size, int first) {
		if (glyphs != null) {
			int end = size + start;
			int endX = 0;
			int nextX = 0;
			while (start < end) {
				char code = cgString[start++];
				Sprite g = getGlyph(code);
				if (g != null) {
					// right edge of this glyph
					endX = nextX + g.x + g.width;
					// advance next x
					nextX += g.frameIndex;
				} else
					nextX += glyphs[2].advance;
			}
			if (first < 0)
				return endX - first;
			else
				return endX;
		}

		// default behaviour
		return charsWidth(cgString, start, size);
	}

	private void ensureBuffer(int size) {
		if (charBuf == null || charBuf.length < size)
			charBuf = new char[size];
	}

	/**
	 * Height is the largest y + height among the glyphs found, less minBearing; characters with no
	 * glyph are skipped.
	 */
	private int measureAscent(char[] cgString, int start, int end, int minBearing) {
		if (glyphs != null) {
			int maxH = 0;
			for (int i = start; i < end; ++i) {
				Sprite g = getGlyph(cgString[i]);
				if (g == null)
					continue;

				int h = g.y + g.height;
				if (maxH < h)
					maxH = h;
			}
			return maxH - minBearing;
		} else
			return fallbackFont == null ? 0 : fallbackFont.getHeight();
	}

	private int getKerningOffset() {
		return glyphs != null ? glyphs[6].advance : 0;
	}

	private void loadChars(String text, int offset, int size) {
		ensureBuffer(size);
		text.getChars(offset, offset + size, charBuf, 0);
	}

	/**
	 * Returns the smallest glyph y offset in the range, or 0 when no character has a glyph.
	 */
	private int getMinLeftBearing(char[] data, int offset, int size) {
		if (glyphs != null) {
			int end = size + offset;
			int minX = Integer.MAX_VALUE;
			while (offset < end) {
				char c = data[offset++];
				Sprite g = getGlyph(c);
				if (g != null && minX > g.y)
					minX = g.y;
			}
			return minX == Integer.MAX_VALUE ? 0 : minX;
		} else
			return 0;
	}

	public int stringWidth(String text) {
		return stringWidth(text, 0, text.length());
	}

	public int stringWidth(String text, int offset, int size) {
		loadChars(text, offset, size);
		return charsWidth(charBuf, 0, size);
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		final int size = text.length();
		loadChars(text, 0, size);
		drawGlyphs(g, charBuf, 0, size, x, y, anchor);
	}

	public void drawSubstring(Graphics g, String text, int offset, int size, int x, int y, int anchor) {
		loadChars(text, offset, size);
		drawGlyphs(g, charBuf, 0, size, x, y, anchor);
	}

	/**
	 * Anchor offsets are applied to x and y before drawing, so each glyph is then placed from its
	 * top-left. The baseline bit 64 is tested before the bottom bit 32.
	 */
	public void drawGlyphs(Graphics g, char[] glyphCodes, int offset, int size, int x, int y, int anchor) {
		// check vertical component: 64 = baseline, 32 = bottom
		if ((anchor & 64) != 0)
			y -= getBaseline();
		else if ((anchor & 32) != 0)
			y -= getHeight();

		// check horizontal component: 1 = centre, 8 = right
		if ((anchor & (1 | 8)) != 0) {
			int first = getLeftBearing(glyphCodes, offset);
			// When the kerning flag in entry 6 is set, width is the plain sum of advances;
			// otherwise it runs to the last glyph's right edge. anchor & 1 is then the shift
			// count: a right anchor with width 40 moves x by 40 and a centre anchor by 20, and
			// when both bits are set the halving wins.
			int w = hasKerning() ? charsWidth(glyphCodes, offset, size) : measureAdvance(glyphCodes, offset, size, first);

			// shift by the full width, or by half of it when centred
			x -= w >> (anchor & 1);
		}

		int nextX = x;
		if (glyphs != null) {
			int end = offset + size;
			while (offset < end) {
				char code = glyphCodes[offset];
				Sprite glyph = getGlyph(code);

				if (glyph != null) {
					glyph.draw(g, nextX, y, 0);
					nextX += glyph.frameIndex;
				} else
					// use space advance;
					nextX += glyphs[2].advance;
				++offset;
			}
		} else if (size != 0) {
			if (fallbackFont != null) {
				if (g.getFont() != fallbackFont)
					g.setFont(fallbackFont);
				// The fallback draws in overrideColor and afterwards restores the previous RGB
				// colour, leaving the caller's colour unchanged.
				int refColor_ARGB = 0;
				if (hasColor) {
					refColor_ARGB = g.getColor() & 0xffffff;

					if (refColor_ARGB != overrideColor)
						g.setColor(overrideColor);
				}
				g.drawChars(glyphCodes, offset, size, nextX, y, 20);
				if (hasColor && refColor_ARGB != overrideColor)
					g.setColor(refColor_ARGB);
			}

		}
	}

	public int stringHeight(String text) {
		return stringHeight(text, 0, text.length());
	}

	public int stringHeight(String text, int offset, int size) {
		loadChars(text, offset, size);
		return measureHeight(charBuf, 0, size);
	}

	public int charsWidth(char[] data, int offset, int size) {
		int width = 0;
		if (glyphs != null) {
			int end = offset + size;
			int glyphCode;
			Sprite g;

			while (offset < end) {
				glyphCode = data[offset++];
				g = getGlyph((char) glyphCode);
				// A character with no glyph counts as the space advance from entry 2.
				width += g != null ? g.frameIndex : glyphs[2].advance;
			}
		} else if (size != 0 && fallbackFont != null) {
			width = fallbackFont.charsWidth(data, offset, size);
		}
		return width;
	}

	public int charWidth(char c) {
		ensureBuffer(1);
		charBuf[0] = c;
		return charsWidth(charBuf, 0, 1);
	}

	/**
	 * needsLeading is cleared on first use, so the minimum y offset is subtracted from one
	 * measurement only.
	 */
	public int measureHeight(char[] data, int offset, int size) {
		int minBearing = 0;
		if (needsLeading) {
			needsLeading = false;
			minBearing = getMinLeftBearing(data, offset, size);
		}
		int ascent = measureAscent(data, offset, offset + size, minBearing);
		return ascent;
	}

	public int charHeight(char ch) {
		ensureBuffer(1);
		charBuf[0] = ch;
		return measureHeight(charBuf, 0, 1);
	}

	public int getBaseline() {
		if (glyphs != null)
			return glyphs[1].advance;

		return fallbackFont != null ? fallbackFont.getBaseline() : 0;
	}

	public int getHeight() {
		return glyphs != null ? glyphs[0].advance : fallbackFont != null ? fallbackFont.getHeight() : 0;
	}

	public Sprite getGlyph(char ch) {
		Sprite g = null;
		if (glyphs == null)
			return g;

		if (glyphMap != null)
			g = (Sprite) glyphMap.get(ch);

		// The map is tried first. On a miss, a binary search over srcW needs the table sorted by
		// ascending code. Returns null when neither finds the code.
		if (g == null) {
			int left = 0;
			int right = glyphs.length - 1;
			while (left <= right) {
				int m = (left + right) >> 1;
				Sprite _g = glyphs[m];
				char code2 = (char) _g.srcW;
				if (code2 < ch)
					left = m + 1;
				else if (code2 > ch)
					right = m - 1;
				else
					return glyphs[m];
			}
		}
		return g;
	}

	/**
	 * Each entry's packed x and y hold the code's delta from the previous entry, so codes form a
	 * running sum: deltas 0/32 then 0/1 give 32 and 33. The old srcW and srcH become the x and y
	 * offsets. Clearing entry 3's 255 stops a second call on the same array from decoding it
	 * again.
	 */
	public void setGlyphs(Sprite[] glyphs) {
		this.glyphs = glyphs;
		if (this.glyphs != null && glyphs[3].advance == 255) {
			glyphs[3].advance = 0;
			// indexing
			short lastGlyphCode = 0;
			for (int i = 0; i < glyphs.length; i++) {
				Sprite glyph = glyphs[i];
				lastGlyphCode += (glyph.x << 8) + (glyph.y & 255);
				glyph.x = glyph.srcW;
				glyph.y = glyph.srcH;
				glyph.srcW = lastGlyphCode;
			}
		}
	}

	/** Draws the system-font fallback in this RGB colour. */
	public void setColor(int color) {
		hasColor = true;
		overrideColor = color;
	}

	public boolean hasGlyphs() {
		return glyphs != null;
	}

	public Sprite[] getGlyphs() {
		return glyphs;
	}

	public boolean hasKerning() {
		return getKerningOffset() != 0;
	}
}
