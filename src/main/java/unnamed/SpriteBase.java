package unnamed;

/**
 * Base of every sprite. In a glyph set, advance also carries font metrics on entries 0, 1, 2, 3
 * and 6 (see BitmapFont).
 */
public class SpriteBase {
	public int advance;
}
