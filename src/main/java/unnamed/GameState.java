package unnamed;

/**
 * Base of the screens. PlayScreen's state manager creates the current one, hands it the keys and
 * has it render each frame.
 */
public class GameState {
	public Ticker timing = PlayScreen.instance.ticker;

	/** The shared UI state. */
	public Object getSharedData() {
		return PlayScreen.instance.canvas;
	}

	/** 0 start-up screens, 1 main menu, 2 game. The flag also destroys the screen left. */
	public void changeState(int state, boolean release) {
		PlayScreen.instance.stateManager.change(state, release);
	}

	public void renderState(Graphics g) {
	}

	/** wasPushed is set when the screen comes back after the activity was paused. */
	public void onActivate(boolean wasPushed) {
	}

	public void onVisibility(boolean visible) {
	}

	public void onKeyPressed(int key) {
	}

	/** A key released. */
	public void onKeyReleased(int key) {
	}

	public void destroy() {
	}
}
