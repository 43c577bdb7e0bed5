/*
 * Moves a bullet sprite in a straight line at an angle of phase degrees, from 0 to 180. launch
 * places it just below the HUD image and marks it active. Each update steps x and y using the
 * lookup tables, and deactivates the sprite once y reaches the screen height less a third of the
 * player image's height.
 */
package unnamed;

public class ArcSprite extends Sprite2 {
  public GameScreen game;
  public int x;
  public int y;
  // sine and cosine of 0..90 degrees in 10 degree steps, scaled by 1000
  private static final long[] riseTable = { 0, 173, 342, 500, 643, 766, 866, 940, 985, 1000 };
  private static final long[] fallTable = { 1000, 985, 940, 866, 766, 643, 500, 342, 173, 0 };
  // direction in degrees, 0 to 180
  public int phase = 0;
  public boolean active = false;

  public ArcSprite(GameScreen game) {
    this.game = game;
    height = GameScreen.bulletImage.getHeight();
    width = GameScreen.bulletImage.getWidth();
  }

  public void draw(Graphics g) {
    if (phase <= 90)
      g.drawImage(GameScreen.bulletImage, x, y, 20);
    else
      g.drawImage(GameScreen.bulletImage, x, y, 20);
  }

  public void destroy() {
    active = false;
  }

  public void launch(int startx, int startphase) {
    x = startx;
    y = GameScreen.hudImage.getHeight() + GameConstants.startOffset;
    phase = startphase;
    active = true;
    super.setPosition(x, y);
  }

  /**
   * Phase 30 with arcScale 5 gives dx = 5*866/1000 = 4 and dy = 5*500/1000 = 2. Above 90 the angle
   * is mirrored, so phase 150 uses the same steps but moves x left. phase/10 must stay within 0 to
   * 9.
   */
  public void update() {
    int dx, dy;
    if (phase <= 90) {
      dx = (int) ((GameConstants.arcScale * fallTable[phase / 10]) / 1000);
      dy = (int) ((GameConstants.arcScale * riseTable[phase / 10]) / 1000);
      x += dx;
      y += dy;
    } else {
      int mirrored = 90 - (phase - 90);
      dx = (int) ((GameConstants.arcScale * fallTable[mirrored / 10]) / 1000);
      dy = (int) ((GameConstants.arcScale * riseTable[mirrored / 10]) / 1000);
      x -= dx;
      y += dy;
    }
    super.setPosition(x, y);
    if (y >= GameState2.screenHeight - GameScreen.playerImage.getHeight() / 3) {
      destroy();
    }
  }
}
