package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The frame loop: runs the frame on the main thread every delay ms while repeat is set. A frame
 * that is not enabled is skipped.
 */
public class Ticker implements Runnable {
	public static boolean repeat = true;
	public static long delay = 70L;

	public boolean enabled = true;
	private final Runnable frame;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Ticker(Runnable frame) {
		this.frame = frame;
	}

	public void start() {
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (enabled) {
			frame.run();
		}
		if (repeat) {
			handler.postDelayed(this, delay);
		}
	}
}
