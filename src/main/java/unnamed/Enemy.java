package unnamed;

/**
 * A paratrooper. It drops from a helicopter into a free column, falls under its parachute and
 * settles on the ground. Once the game gives it a flank slot (1 next to the gun, 4 furthest), it
 * walks to the gun; when the fourth is in place, the gun is stormed.
 */
public class Enemy extends Sprite2 {
	public int posX, posY, flankSlot;
	public boolean active = false, settled = false, altSprite = false, flankReady = false;
	public GameScreen game;
	private int column = -1;

	public Enemy(GameScreen game) {
		this.game = game;
		width = GameScreen.enemyImage.getWidth();
		height = GameScreen.enemyImage.getHeight();
	}

	public void launch(int x, int y) {
		posX = game.pickColumn(x);
		column = (posX - 2) / GameScreen.digitImage.getWidth();
		posY = y;
		active = true;
		settled = false;
		altSprite = true;
		flankReady = false;
		flankSlot = 0;
		setPosition(posX, posY);
	}

	public void update() {
		if (flankReady) {
			int targetX = posX <= GameConstants.leftBound ? GameConstants.leftBound - flankSlot * width
					: GameConstants.rightBound + (flankSlot - 1) * width;
			posX += Integer.signum(targetX - posX) * Math.min(2, Math.abs(targetX - posX));
			if (posX == targetX && flankSlot == 4) {
				flankReady = false;
				game.checkLevelEnd();
			}
		} else if (!settled) {
			int groundY = GameState2.screenHeight - GameConstants.bottomMargin - height;
			posY = Math.min(posY + 4, groundY);
			if (posY == groundY) {
				settled = true;
				altSprite = false;
			}
		}
		setPosition(posX, posY);
	}

	public void draw(Graphics g) {
		g.drawImage(GameScreen.enemyImage, posX, posY, 20);
	}

	/** Shot down: its column is free again. */
	public void destroy() {
		active = false;
		if (column >= 0 && column < game.columnOccupied.length) {
			game.columnOccupied[column] = 0;
		}
		column = -1;
	}
}
