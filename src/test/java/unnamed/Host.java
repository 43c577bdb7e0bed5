/*
 * Builds the app's activity under Robolectric and drives it the way a player would. start() first
 * gives ShadowMediaPlayer media info, then creates the activity and hands DisplayState the Screen
 * both before and after the start, resume and visible steps. key, press and tap send events
 * through the activity's dispatch methods, and idle() advances the main looper's clock so queued
 * frames run. run() turns one script token into these calls and, for every token but wait, adds
 * 300 ms of frames so the result is drawn into the Screen's bitmap, which save() writes out.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.javaground.android.AndroidBridgeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android host's part under Robolectric, shared by the start command and tests: media info for
 * MediaPlayer, a stand-in display surface, the activity's life cycle, the clock and key script tokens.
 */
public class Host {
  public final Screen screen = new Screen();
  public ActivityController<AndroidBridgeActivity> controller;

  public Host start() {
    // Every data source reports a 1000 ms length and no preparation delay, so the game's sound
    // players can be set up and started under the shadow.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    controller = Robolectric.buildActivity(AndroidBridgeActivity.class).create();
    // The holder is set right after create so start and resume already draw into the Screen; the
    // second call below leaves the Screen in place once the life-cycle steps have run.
    DisplayState.setSurfaceHolder(screen);
    controller.start().resume().visible();
    DisplayState.setSurfaceHolder(screen);
    return this;
  }

  public AndroidBridgeActivity activity() {
    return controller.get();
  }

  /** Advances the clock, running the main looper's due tasks (the frame loop). */
  public void idle(long ms) {
    // idleFor runs each main-looper task that falls due within ms, in time order, and moves
    // SystemClock on with it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  public void key(int action, int code) {
    activity().dispatchKeyEvent(new KeyEvent(action, code));
  }

  public void press(int code) {
    key(KeyEvent.ACTION_DOWN, code);
    key(KeyEvent.ACTION_UP, code);
  }

  /**
   * Both events share the down time t, and each is recycled once dispatched, since obtain() takes
   * it from a shared pool.
   */
  public void tap(float x, float y) {
    long t = SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
      activity().dispatchTouchEvent(e);
      e.recycle();
    }
  }

  /**
   * The same Screen is reused, so its bitmap holds the last frame until the new activity draws.
   */
  public void restart() {
    controller.pause().stop().destroy();
    start();
  }

  /** Runs one script token (see the README), then lets frames render. */
  public void run(String token) {
    // Splitting at ':' and ',' gives "tap:100,200" as [tap, 100, 200] and "hold:FIRE:500" as
    // [hold, FIRE, 500]; a token missing a part throws ArrayIndexOutOfBoundsException.
    String[] p = token.split("[:,]");
    switch (p[0]) {
      case "wait" -> idle(Long.parseLong(p[1]));
      case "tap" -> tap(Float.parseFloat(p[1]), Float.parseFloat(p[2]));
      case "hold" -> {
        key(KeyEvent.ACTION_DOWN, keyCode(p[1]));
        idle(Long.parseLong(p[2]));
        key(KeyEvent.ACTION_UP, keyCode(p[1]));
      }
      case "pause" -> controller.pause();
      case "resume" -> {
        controller.resume();
        // The holder is set again after resume, as start() does after its life-cycle steps.
        DisplayState.setSurfaceHolder(screen);
      }
      case "restart" -> restart();
      // Any other token is taken as a key name and pressed down and then up.
      default -> press(keyCode(p[0]));
    }
    // wait has already advanced the clock by its own amount, so only the other steps add 300 ms.
    if (!p[0].equals("wait")) {
      idle(300);
    }
  }

  public static int keyCode(String name) {
    return switch (name) {
      case "UP" -> KeyEvent.KEYCODE_DPAD_UP;
      case "DOWN" -> KeyEvent.KEYCODE_DPAD_DOWN;
      case "LEFT" -> KeyEvent.KEYCODE_DPAD_LEFT;
      case "RIGHT" -> KeyEvent.KEYCODE_DPAD_RIGHT;
      case "FIRE" -> KeyEvent.KEYCODE_DPAD_CENTER;
      case "SOFT1" -> KeyEvent.KEYCODE_SOFT_LEFT;
      case "SOFT2" -> KeyEvent.KEYCODE_SOFT_RIGHT;
      case "BACK" -> KeyEvent.KEYCODE_BACK;
      case "DEL" -> KeyEvent.KEYCODE_DEL;
      case "STAR" -> KeyEvent.KEYCODE_STAR;
      case "POUND" -> KeyEvent.KEYCODE_POUND;
      default -> {
        if (!name.matches("[0-9]")) {
          throw new IllegalArgumentException("unknown key: " + name);
        }
        // A single digit maps onto the consecutive key codes: "7" gives KEYCODE_0 + '7' - '0' =
        // KEYCODE_7.
        yield KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
      }
    };
  }

  /** Stands in for the SurfaceView's holder, whose lockCanvas() is null under Robolectric. */
  @SuppressWarnings("deprecation")
  public static class Screen implements SurfaceHolder {
    public final Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

    /**
     * Each lock returns a new Canvas over the same bitmap, so a frame's drawing is already in the
     * bitmap when it is posted, and that is why unlockCanvasAndPost has nothing to do.
     */
    public Canvas lockCanvas() {
      return new Canvas(bitmap);
    }

    public Canvas lockCanvas(Rect dirty) {
      return lockCanvas();
    }

    public void unlockCanvasAndPost(Canvas canvas) {}

    /**
     * The frame reports the bitmap's 320 by 480 pixels as the surface size.
     */
    public Rect getSurfaceFrame() {
      return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Surface getSurface() {
      return null;
    }

    public boolean isCreating() {
      return false;
    }

    public void addCallback(Callback callback) {}

    public void removeCallback(Callback callback) {}

    public void setType(int type) {}

    public void setFixedSize(int width, int height) {}

    public void setSizeFromLayout() {}

    public void setFormat(int format) {}

    public void setKeepScreenOn(boolean screenOn) {}

    public void save(File file) throws IOException {
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality argument of 100 has no effect; try-with-resources closes
        // the stream even if compress throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }
}
