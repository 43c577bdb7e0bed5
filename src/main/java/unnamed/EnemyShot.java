/*
 * A horizontal projectile that enters from the left edge when direction is 1, or from the right
 * edge for any other value, at one third of the screen height. Each update moves it by
 * GameConstants.enemyShotSpeed. The first time it passes targetX it asks the owning GameScreen to
 * spawn an enemy at its position. It deactivates once it is fully past the opposite edge, and
 * launch must be called to arm it again.
 */
package unnamed;

public class EnemyShot extends Sprite2
{
    public int direction;
    public int targetX;
    public GameScreen owner;
     public boolean active = false;
     public boolean reached = false;
    public EnemyShot(GameScreen _owner)
    {
        owner = _owner;
        // Size comes from bombImage even for rightward shots, so both images are assumed to share
        // its dimensions.
        height =GameScreen.bombImage.getHeight();
        width =GameScreen.bombImage.getWidth();
    }
    public int posX;
    public int	posY;
    public void draw(Graphics g)
    {
        if(direction == 1)
            g.drawImage(GameScreen.bombAltImage, posX, posY, 20);
        else
            g.drawImage(GameScreen.bombImage, posX, posY, 20);
    }
    public void destroy()
    {
        active = false;
    }
    public void launch(int px, int dir)
    {
        targetX = px;
        direction = dir;
        if(dir == 1)
        {
            // Starting at minus the image width keeps the shot just off screen until its first
            // step.
            posX = -GameScreen.bombImage.getWidth();
            posY = GameState2.screenHeight / 3;
        }
        else
        {
            posX = GameState2.screenWidth;
            posY =GameState2. screenHeight / 3;
        }
        active = true;
        // Clearing reached lets a reused shot spawn again; without it only the first launch would
        // spawn.
        reached = false;
        super.setPosition(posX, posY);
    }
    public void update()
    {
        if(direction == 1)
        {
            posX += GameConstants.enemyShotSpeed;
            // The comparison is strict, so the spawn happens on the first step where posX exceeds
            // targetX, up to one speed step past it.
            if(posX > targetX && !reached)
            {
            	owner.spawnEnemyAt(posX, posY);
                reached = true;
            }
        }
        else
        {
            posX -= GameConstants.enemyShotSpeed;
            if(posX < targetX && !reached)
            {
                owner.spawnEnemyAt(posX, posY);
                reached = true;
            }
        }
        if(direction == 1)
        {
            if(posX >= GameState2.screenWidth)
                destroy();
        }
        else
        {
            // A leftward shot is removed only when its right edge (posX plus image width) reaches
            // 0, so it slides fully off screen first.
            if((posX + GameScreen.bombImage.getWidth()) <= 0)
                destroy();
        }
        super.setPosition(posX, posY);
    }
}
