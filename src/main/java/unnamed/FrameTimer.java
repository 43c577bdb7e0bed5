package unnamed;

import android.os.SystemClock;

/**
 * Measures the time between frames in milliseconds.
 */
public class FrameTimer {
	private long last = SystemClock.uptimeMillis();
	private long elapsed;

	/** Takes the time since the previous update (or reset). */
	public void update() {
		long now = SystemClock.uptimeMillis();
		elapsed = now - last;
		last = now;
	}

	public long getElapsed() {
		return elapsed;
	}

	public void reset() {
		last = SystemClock.uptimeMillis();
		elapsed = 0;
	}
}
