package unnamed;

/**
 * A canvas that knows the length of the last frame and which game keys are held.
 */
public class BaseCanvas extends OffscreenView {
	private long frameTime;
	private long lastFrame;
	private final boolean[] held = new boolean[32];

	public BaseCanvas() {
		super(true);
	}

	/** Milliseconds between the last two frames. */
	public int getTime() {
		return (int) frameTime;
	}

	public boolean isKeyPressed(byte key) {
		return held[key];
	}

	protected void markFrame(long now) {
		frameTime = lastFrame == 0 ? 0 : now - lastFrame;
		lastFrame = now;
	}

	protected void setHeld(int key, boolean down) {
		if (key > 0 && key < held.length) {
			held[key] = down;
		}
	}
}
