package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The phone's system font on an Android Paint. Face is ignored; style 1 is bold, 2 italic; size 8
 * is small, 16 large, anything else medium.
 */
public class Font {
	private static Font defaultFont;
	private final Paint paint = new Paint();

	private Font(int style, int size) {
		paint.setTypeface(Typeface.defaultFromStyle(style & (Typeface.BOLD | Typeface.ITALIC)));
		paint.setTextSize(size == 8 ? 12f : size == 16 ? 20f : 16f);
		paint.setAntiAlias(true);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(0, 0);
		}
		return defaultFont;
	}

	public Paint getPaint() {
		return paint;
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		return metrics.descent - metrics.ascent;
	}

	public int getBaseline() {
		return -paint.getFontMetricsInt().ascent;
	}

	public int charsWidth(char[] data, int offset, int length) {
		return (int) Math.ceil(paint.measureText(data, offset, length));
	}
}
