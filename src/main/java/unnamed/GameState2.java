/*
 * Shared UI state and drawing helpers for the menu screens. Most fields are static, so every
 * instance and every screen that reads them shares one screen size, frame timer, set of images and
 * state codes. init loads language 5121 and creates the timer, and it loads the high-score screen,
 * arrow and footer images and background only while they are still null, so they stay cached
 * across calls. drawLabels draws footerImage, which init loads, so init must run first. drawFrame
 * and drawBackground paint bordered boxes.
 */
package unnamed;

import main.GameMIDlet;

public class GameState2 {
	  /**
	   * Text ids of the soft-key labels last drawn by drawLabels, after any swap; -1 means that
	   * side was left blank.
	   */
	  public static int leftLabelIndex, rightLabelIndex;
	  public static int soundItem;
	
	public ScoreClient scoreClient;
	 
	 public static byte selectedItem, unusedByteR, unusedByteV;
	 public static int unusedIntAc;
	 public static int unusedIntAr; 
	 public static short screenWidth, screenHeight;
	  public ResourceSet resources;
	public static boolean unusedFlagAd;

	public static boolean loading;

	/** The play state of GameScreen; a non-zero pendingState replaces it at the next frame. */
	public static int gameState, pendingState;
	public static int lineHeight, rowHeight, loadingTicks, menuOffset, menuMode, scorePage;
	public static int panelGap = 6;
	public static boolean reloadMenu;
	/** Saved with the high scores: the level to continue from and its score. */
	public static byte selectedLevel;
	public static int savedScore;

	public static boolean unusedFlagAo = false;

	public static byte mode;
	public static Background background;
	public static Image arrowImage, footerImage;
	 public static byte lineHeightBytes, unusedByteW = 0, unusedByteX = 0;
	 public static FrameTimer timer;
	  public static HighScoreScreen highScores; 
	  public static short unusedShortAa = 0;
 public static int unusedIntAe = 1;
 
	   
		 public  static FastRandom unusedCounter = new FastRandom();
	   public static String unusedString = "";
 public static boolean unusedFlagAg;
	public PlayScreen playScreen = PlayScreen.instance;

	  public void drawLabels(int leftIndex, int rightIndex, Graphics graphics, boolean ignored)
	  {
	    graphics.setClip(0, 0, screenWidth, screenHeight);
	    // With swapped soft keys the left id is drawn on the right and the right id on the left,
	    // and the swapped ids are the ones recorded at the end.
	    if ( GameMIDlet.swapSoftKeys) {
	      int swap = leftIndex;
	      leftIndex = rightIndex;
	      rightIndex = swap;
	    }

	    PlayScreen.menuFont.setGlyphs( PlayScreen.bgSprites);
	    // The font's glyphs are set first so that the height is measured with them. Labels sit one
	    // menu-font line plus 12 pixels above the bottom edge.
	    int labelY = screenHeight - PlayScreen.menuFont.stringHeight("A") - 12;
	    graphics.drawImage(footerImage, 0, screenHeight - footerImage.getHeight(), 20);

	    // A -1 id, or an id with no text, skips that label.
	    if ((leftIndex != -1) && ( PlayScreen.textTable.getText(leftIndex) != null)) {
	      PlayScreen.menuFont.stringWidth(PlayScreen.textTable.getText(leftIndex).toString());
	      String label =  PlayScreen.textTable.getText(leftIndex);
	      PlayScreen.menuFont.drawString(graphics, label, 10, labelY, 20);
	    }

	    if ((rightIndex != -1) && ( PlayScreen.textTable.getText(rightIndex) != null)) {
	      PlayScreen.menuFont.stringWidth(PlayScreen.textTable.getText(rightIndex).toString());
	      int labelX = screenWidth - 5;

	      String label =  PlayScreen.textTable.getText(rightIndex);
	      PlayScreen.menuFont.drawString(graphics, label, labelX, labelY, 24);
	    }

	    // Stored even when -1, so these always reflect the last call.
	    leftLabelIndex = leftIndex;
	    rightLabelIndex = rightIndex;
	  }

	  /**
	   * Paints three nested rectangles: a grey band, a light 2-pixel ring and a dark interior
	   * inset 4 pixels on each side. For example, width 100 leaves an interior 92 wide.
	   */
	  public void drawFrame(Graphics graphics, int x, int y, int width, int height, int borderColor)
	  {
	    graphics.setColor(0x999999);
	    graphics.fillRect(x, y, width, height);
	    graphics.setColor(0xF6F6F6);
	    graphics.fillRect(x +  2, y + 2, width - 2 * 2, height - 2 * 2);
	    graphics.setColor(0x3A3A3C);
	    int insetX = 2 * 2;
	    int insetY = 2 * 2;
	    graphics.fillRect(x + 2 * 2, y + 2 * 2, width - 2 * insetX, height - 2 * insetY);
	  }

	  /**
	   * Replaces any loaded text table with language 5121. timer, scoreClient and resources are
	   * recreated on every call, while the other objects are built only the first time.
	   */
	  public void init()
	  {
	    loading = false;
	    timer = new FrameTimer();
	    PlayScreen.textTable =
	       ResourceLoader.loadTextTable(5121);
	     this.playScreen.loadLanguage(5121);
	    if ( highScores == null) {
	       highScores = new HighScoreScreen( this.playScreen, this);
	    }

	     this.scoreClient = new ScoreClient(this);
	    if ( arrowImage == null) {
	       arrowImage =  ResourceLoader.getImage(20480);
	    }

	    if ( footerImage == null) {
	      footerImage =  ResourceLoader.getImage(7169);
	    }

	     this.resources = new ResourceSet();
	    if ( background == null) {
	       // The background is sized from screenWidth and screenHeight, so those must be set
	       // before the first init.
	       background = new Background(screenWidth,
	          screenHeight);
	    }

	     ResourceLoader.releaseTemp();
	  }

	  /**
	   * Fills the screen white, then black inset by one pixel, which leaves a 1-pixel white
	   * border.
	   */
	  public void drawBackground(Graphics graphics)
	  {
		 graphics.setColor(255,255,255);
		 graphics.fillRect(0, 0, screenWidth, screenHeight);
		 
		 graphics.setColor(0x000000);
		 graphics.fillRect(1, 1, screenWidth - 1 - 1, screenHeight - 1 - 1);
	  }
	  

}
