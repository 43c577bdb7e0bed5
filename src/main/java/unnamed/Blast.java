package unnamed;

/**
 * An explosion: frames 0 to 2 of GameScreen.explosionImages when small, 3 to 5 when large, each
 * shown for two updates.
 */
public class Blast {
	public int posX, posY, frame;
	public boolean active = false;
	public GameScreen game;
	private int lastFrame, ticks;

	public Blast(GameScreen game) {
		this.game = game;
	}

	public void launch(int x, int y, boolean large) {
		posX = x;
		posY = y;
		frame = large ? 3 : 0;
		lastFrame = frame + 2;
		ticks = 0;
		active = true;
	}

	public void update() {
		if (++ticks % 2 == 0) {
			if (frame == lastFrame) {
				active = false;
			} else {
				frame++;
			}
		}
	}
}
