package unnamed;

public class StringUtil {

	/**
	 * Replaces every occurrence of from with to, scanning past each replacement.
	 */
	public static void replaceAll(StringBuffer buffer, String from, String to) {
		int index = buffer.toString().indexOf(from);
		while (index != -1) {
			buffer.replace(index, index + from.length(), to);
			index = buffer.toString().indexOf(from, index + to.length());
		}
	}
}
