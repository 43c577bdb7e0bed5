/*
 * Turns binary PPM bytes into an image. canDecode checks for the "P6" magic, and the constructor
 * reads width, height and maxval as ASCII decimals. It then packs each RGB byte triple into an
 * opaque ARGB pixel, which toImage wraps.
 */
package unnamed;

/**
 * Decodes binary PPM ("P6", maxval 255) images, which BitmapFactory does not read.
 */
public class DecodedImage {
	private final int width;
	private final int height;
	private final int[] rgb;

	public DecodedImage(byte[] data, int offset, int length) {
		int[] pos = { offset + 2 };
		width = readNumber(data, pos);
		height = readNumber(data, pos);
		readNumber(data, pos);
		// A single whitespace byte separates maxval from the pixel data.
		int p = pos[0] + 1;
		rgb = new int[width * height];
		for (int i = 0; i < rgb.length; i++, p += 3) {
			rgb[i] = 0xff000000 | (data[p] & 255) << 16 | (data[p + 1] & 255) << 8 | (data[p + 2] & 255);
		}
	}

	public static boolean canDecode(byte[] data, int offset, int length) {
		return length > 2 && data[offset] == 'P' && data[offset + 1] == '6';
	}

	public Image toImage() {
		return Image.createRGBImage(rgb, width, height, false);
	}

	private static int readNumber(byte[] data, int[] pos) {
		int p = pos[0];
		while (data[p] <= ' ') {
			p++;
		}
		int value = 0;
		while (data[p] > ' ') {
			value = value * 10 + data[p++] - '0';
		}
		pos[0] = p;
		return value;
	}
}
