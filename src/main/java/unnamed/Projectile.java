/*
 * A bullet sprite that moves a fixed step per update along its angle, using ten-entry tables
 * scaled by 1000, and deactivates once it leaves the screen.
 */
package unnamed;

public class Projectile extends Sprite2
{
	private static final long[] sinTable = { 0L, 173L, 342L, 500L, 643L, 766L, 866L, 940L, 985L, 1000L };
    private static final long[] cosTable = { 1000L, 985L, 940L, 866L, 766L, 643L, 500L, 342L, 173L, 0L };    
	
	public int x;
	public int y;
	public int angle=0;
	public boolean active=false;
	public GameScreen game;
	
	public Projectile()
	{
		// bulletImage must already be loaded before any Projectile is constructed.
		height = GameScreen.bulletImage.getHeight();
		width  = GameScreen.bulletImage.getWidth();
	}

	public void launch(int x, int y, int angle)
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.active = true;
        super.setPosition(this.x, this.y);
	}
	
	public void destroy()
	{
		this.active = false;
	}
	
	public void update()
	{
		int step_x, step_y;
		if (this.angle <= 90)
        {
            int dest_angle = this.angle;
            // Angles up to 90 move left and up; the index is angle/10 and entries run 0 to 1000,
            // so each component is at most shotStep.
            step_x = (int)(GameConstants.shotStep * cosTable[dest_angle / 10]) / 1000;
            step_y = (int)(GameConstants.shotStep * sinTable[dest_angle / 10]) / 1000;
            this.x = this.x - step_x;
            this.y = this.y - step_y;
        }
        else
        {
            // Mirror the angle back into the 0..90 range
            int src_angle = this.angle - 90;
            // For example, angle 120 gives dest_angle 60 and index 6 (500, 866); with shotStep 10,
            // x grows by 5 and y falls by 8.
            int dest_angle = 90 - src_angle;
            step_x = (int)(GameConstants.shotStep * cosTable[dest_angle / 10] / 1000L);
            step_y = (int)(GameConstants.shotStep * sinTable[dest_angle / 10] / 1000L);
            this.x = step_x + this.x;
            this.y = this.y - step_y;
        }
        super.setPosition(this.x, this.y);
        // Leaving by the left, right or top edge ends the shot and costs 5 points while the score
        // is above 30.
        if (this.x <= 0 || this.x >= GameState2.screenWidth || this.y <= 0)
        {
            if (GameScreen.score > 30)
                GameScreen.score = GameScreen.score - 5;
            this.destroy();
        }
	}
}
