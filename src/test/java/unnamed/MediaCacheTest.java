/*
 * Checks that MediaCache.setup makes a media folder for this name and version in the activity's
 * cache dir, with spaces in the name turned to underscores, and deletes the same name's older
 * version along with its file. A folder whose name only shares the prefix is kept.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.javaground.android.AndroidBridgeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaCacheTest {

	@Test
	public void setupMakesThisVersionsFolderAndDropsOlderOnesOfTheSameMidlet() throws Exception {
		// get() without create is enough here, because only the cache dir is read.
		final AndroidBridgeActivity activity = Robolectric.buildActivity(AndroidBridgeActivity.class).get();
		final File root = activity.getCacheDir();
		final File old = new File(root, "media-Anti_Air-0.9");
		final File other = new File(root, "media-Anti_Air_2-1.0");
		assertTrue(old.mkdirs() && other.mkdirs());
		assertTrue(new File(old, "tone.wav").createNewFile());

		DisplayState.setActivity(activity);
		try {
			MediaCache.setup("Anti Air", "1.0");
		} finally {
			// The activity is cleared in finally, so a failing setup leaves no activity behind in
			// the static DisplayState for later tests.
			DisplayState.setActivity(null);
		}
		assertTrue(new File(root, "media-Anti_Air-1.0").isDirectory());
		assertFalse(old.exists());
		assertTrue(other.isDirectory());
	}
}
