package unnamed;

import android.app.Activity;

import java.io.File;

/**
 * The folder for media files of one MIDlet version, under the activity's cache folder. Folders
 * that older versions of the same MIDlet left there are deleted.
 */
public class MediaCache {

	/**
	 * Creates the folder "media-NAME-VERSION"; does nothing while there is no activity.
	 */
	public static void setup(String midletName, String midletVersion) {
		final Activity activity = DisplayState.getActivity();
		final File root = (activity != null) ? activity.getCacheDir() : null;
		if (root == null) {
			return;
		}
		// Names are cleaned of '-', so the prefix matches this MIDlet's folders only.
		final String prefix = "media-" + clean(midletName) + "-";
		final File folder = new File(root, prefix + clean(midletVersion));
		final File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && file.getName().startsWith(prefix) && !file.equals(folder)) {
					delete(file);
				}
			}
		}
		folder.mkdirs();
	}

	private static String clean(String part) {
		return (part == null) ? "" : part.trim().replaceAll("[^A-Za-z0-9._]", "_");
	}

	private static void delete(File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
