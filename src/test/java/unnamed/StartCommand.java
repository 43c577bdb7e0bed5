package unnamed;

import java.io.File;
import com.javaground.android.AndroidBridgeActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (./start KEYS...): starts the app under Robolectric, runs the key script from
 * the system property "keys" and saves the screen after each step as target/screens/step-NN.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
  @Test
  public void run() throws Exception {
    File dir = new File("target/screens");
    dir.mkdirs();
    // Only this run's screens are left in the folder.
    for (File old : dir.listFiles((d, name) -> name.startsWith("step-") && name.endsWith(".png"))) {
      old.delete();
    }
    String[] tokens = System.getProperty("keys", "").trim().split("\\s+");
    // Leading Name=value tokens override the app's headers before it starts.
    int first = 0;
    for (; first < tokens.length && tokens[first].contains("="); first++) {
      String[] header = tokens[first].split("=", 2);
      AndroidBridgeActivity.getHeaders().put(header[0], header[1]);
    }
    Host host = new Host().start();
    host.idle(500);
    save(host, 0, "start", dir);
    int n = 0;
    for (String token : Arrays.copyOfRange(tokens, first, tokens.length)) {
      if (!token.isEmpty()) {
        host.run(token);
        save(host, ++n, token, dir);
      }
    }
  }

  private static void save(Host host, int n, String token, File dir) throws Exception {
    File file = new File(dir, String.format("step-%02d.png", n));
    host.screen.save(file);
    System.out.println("step " + String.format("%02d", n) + " " + token + " -> target/screens/" + file.getName());
    // The host's part: each sound player that started (state 400 playing, 300 played out) or
    // was stopped and released since the last step.
    for (Object sound : PlayScreen.instance.playing) {
      if (!sounds.contains(sound)) {
        FileRecordingTask task = (FileRecordingTask) sound;
        System.out.println("  MediaPlayer " + task.getName() + " started, state " + task.getState());
      }
    }
    for (Object sound : sounds) {
      if (!PlayScreen.instance.playing.contains(sound)) {
        System.out.println("  MediaPlayer " + ((FileRecordingTask) sound).getName() + " stopped");
      }
    }
    sounds = new ArrayList<Object>(PlayScreen.instance.playing);
    if (host.activity().isFinishing() && !finishing) {
      System.out.println("  activity finishing");
    }
    finishing = host.activity().isFinishing();
  }

  private static boolean finishing;

  private static List<Object> sounds = new ArrayList<Object>();
}
