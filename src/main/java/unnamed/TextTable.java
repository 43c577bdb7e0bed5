package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * One language's texts by number, read from a plain UTF-8 file of "id=text" lines.
 */
public class TextTable {
	private final IntHashMap texts = new IntHashMap(64);

	public TextTable(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			int split = line.indexOf('=');
			if (split > 0) {
				texts.put(Integer.parseInt(line.substring(0, split).trim()), line.substring(split + 1));
			}
		}
	}

	/** The text with this id, or null when the table has none. */
	public String getText(int id) {
		return (String) texts.get(id);
	}
}
