package unnamed;

/**
 * The online panel of a finished game (gameState 12): shows its content for a frame, then sends
 * the score, loads the board and moves on to the board page (gameState 9).
 */
public class MenuPanel {
	public static int panelState;
	public boolean active;
	public String content;
	public GameState2 canvas;
	private int frames;

	public MenuPanel(GameState2 canvas) {
		this.canvas = canvas;
	}

	public void open() {
		active = true;
		content = PlayScreen.textTable.getText(46);
		frames = 0;
	}

	public void draw(Graphics g) {
		g.setColor(1777442);
		g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		if (content != null) {
			PlayScreen.font.drawString(g, content, GameState2.screenWidth >> 1, GameState2.screenHeight >> 1, 17);
		}
		if (active && panelState == 12 && ++frames == 2) {
			active = false;
			canvas.scoreClient.fetchMidn();
			if (ScoreClient.midn != null && ScoreClient.midn.length() > 0) {
				canvas.scoreClient.submitScore(GameState2.highScores.name, "" + GameState2.highScores.currentScore);
			}
			canvas.scoreClient.loadScoreBoard();
			panelState = 9;
			GameState2.gameState = 9;
		}
	}
}
