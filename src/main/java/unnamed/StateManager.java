/*
 * Holds the active screen and its id; change hides the old screen, destroys it if asked, then
 * replaces it.
 */
package unnamed;

/**
 * Keeps the current screen and switches between them.
 */
public class StateManager {
	public GameState state;
	private int current = -1;

	public int currentState() {
		return current;
	}

	public void change(int id, boolean release) {
		if (state != null) {
			state.onVisibility(false);
			if (release) {
				state.destroy();
			}
		}
		current = id;
		// Ids other than 0 and 1, negatives included, all build a GameScreen.
		state = id == 0 ? new MainScreen() : id == 1 ? new MenuScreen() : new GameScreen();
		state.onActivate(false);
		state.onVisibility(true);
	}
}
