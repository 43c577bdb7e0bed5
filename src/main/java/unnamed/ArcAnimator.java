package unnamed;

/**
 * The gun: a base at the bottom centre and a barrel that turns from 20 (left) to 160 (right)
 * degrees in steps of 10. targetX and targetY are the muzzle, where shots start.
 */
public class ArcAnimator extends Sprite2 {
	public int startX, startY, targetX, targetY;
	public int angle = 90;
	public boolean active = true;
	public GameScreen game;

	public ArcAnimator(GameScreen game) {
		this.game = game;
		width = GameScreen.playerImage.getWidth();
		height = GameScreen.playerImage.getHeight();
		startX = GameState2.screenWidth - width >> 1;
		startY = GameState2.screenHeight - GameConstants.bottomMargin - height;
		setPosition(startX, startY);
		aim();
	}

	public void swingLeft() {
		if (angle > 20) {
			angle -= 10;
			aim();
		}
	}

	public void swingRight() {
		if (angle < 160) {
			angle += 10;
			aim();
		}
	}

	public void destroy() {
		active = false;
	}

	/** The muzzle lies one barrel length from the pivot on top of the base. */
	private void aim() {
		double radians = Math.toRadians(angle);
		targetX = startX + (width >> 1) - (int) Math.round(Math.cos(radians) * 20);
		targetY = startY - (int) Math.round(Math.sin(radians) * 20);
	}
}
