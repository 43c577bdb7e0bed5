package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Loads the game's data by numeric id, (pack << 10) + entry: image i&lt;id&gt;.png, text table
 * t&lt;id&gt;.txt and sprite table s&lt;id&gt;.txt under /res/raw. Images stay cached until
 * releaseTemp.
 */
public class ResourceLoader {
	private static IntHashMap images = new IntHashMap(32);

	public static synchronized Image getImage(int id) {
		Image image = (Image) images.get(id);
		if (image == null) {
			try {
				image = Image.createImage("i" + id + ".png");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			images.put(id, image);
		}
		return image;
	}

	/**
	 * Decodes the given bytes when there are any, otherwise loads image index.
	 */
	public static Image loadImage(int index, byte[] tileData) {
		if (tileData != null) {
			return Image.createImage(tileData, 0, tileData.length);
		}
		return getImage(index);
	}

	public static TextTable loadTextTable(int id) {
		InputStream in = open("t" + id + ".txt");
		try {
			return new TextTable(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			close(in);
		}
	}

	/**
	 * A sprite table is a text file: the id of its image on the first line, then one frame per
	 * line as the ten comma-separated values of Sprite.setFromArray.
	 */
	public static Sprite[] loadSprites(int id) {
		InputStream in = open("s" + id + ".txt");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int imageId = Integer.parseInt(reader.readLine().trim());
			Vector frames = new Vector();
			String line;
			while ((line = reader.readLine()) != null) {
				String[] values = line.split(",");
				if (values.length == 10) {
					short[] data = new short[10];
					for (int i = 0; i < 10; i++) {
						data[i] = (short) Integer.parseInt(values[i].trim());
					}
					Sprite sprite = new Sprite();
					sprite.setFromArray(data);
					frames.addElement(sprite);
				}
			}
			Sprite[] sprites = new Sprite[frames.size()];
			frames.copyInto(sprites);
			Sprite.loadImage(sprites, imageId, null, null);
			return sprites;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			close(in);
		}
	}

	/** Makes sure the shared scratch buffers exist before sprites are copied. */
	public static void prepare() {
		if (ScratchBuffers.instance == null) {
			new ScratchBuffers();
		}
	}

	/** Drops the image cache and the scratch buffers. */
	public static synchronized void releaseTemp() {
		images = new IntHashMap(32);
		if (ScratchBuffers.instance != null) {
			ScratchBuffers.instance.reset();
		}
	}

	private static InputStream open(String name) {
		InputStream in = ResourceLoader.class.getResourceAsStream("/res/raw/" + name);
		if (in == null) {
			throw new RuntimeException("resource not found: " + name);
		}
		return in;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
