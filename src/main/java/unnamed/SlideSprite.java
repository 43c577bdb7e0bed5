/*
 * Sprite that slides in from one screen side toward a target x about a quarter of the way in,
 * fires once on reaching it, and is deactivated after leaving the opposite edge. init(1) enters
 * from the left and any other value from the right. update then moves posX by slideSpeed each call
 * and copies the position into Sprite2.
 */
package unnamed;

 public class SlideSprite extends Sprite2
{

	public int posX;
	public int posY;
	public int side;
	public int targetX;
	public boolean active = false;
	public boolean reached = false;
	public int angle = 0;
	public GameScreen owner;
	public SlideSprite(GameScreen owner)
	  {
	    this.owner = owner;
	    // The size is taken from the plain missile image even when the alternate image is drawn.
	    this.height =  GameScreen.missileImage.getHeight();
	    this.width =  GameScreen.missileImage.getWidth();
	  }
	public void draw(Graphics graphics) {
		if (side ==1){
			graphics.drawImage( GameScreen.missileAltImage, posX, posY, 20);	
		}else{
			graphics.drawImage( GameScreen.missileImage, posX, posY, 20);
			
		}
		
    }
	/**
	 * Clears the owner's missileFired flag as well as active.
	 */
	public void destroy() {
		owner.missileFired = false;
		active = false;
		
    }
	  
	public void init(int types)
	  {
		side = types;
		if  (types ==  1){
			 // Screens under 145 high use a fixed inset of 10 instead of slideTargetOffset.
			 if ( GameState2.screenHeight < 145){
				 // On a 128x128 screen the left target is 32 + 10 = 42, and the start x below is
				 // -128 / 12 = -10.
				 this.targetX =  GameState2.screenWidth / 4 + 10;
			 }else{
				 this.targetX =  GameState2.screenWidth / 4 - GameConstants.slideTargetOffset;
			 }
			 this.posX = -GameState2.screenWidth / 12;
			 this.posY =  GameScreen.hudImage.getHeight() + GameConstants.slideOffsetY;
		} else {
			 if ( GameState2.screenHeight < 145){
					 this.targetX =  GameState2.screenWidth - GameState2.screenWidth /4 - 10; 
				 }else{
					 this.targetX =  GameState2.screenWidth - GameState2.screenWidth/4 + GameConstants.slideTargetOffset;
				 }
			 this.posX =  GameState2.screenWidth + GameState2.screenWidth /12;
			 this.posY =  GameScreen.hudImage.getHeight() + GameConstants.slideOffsetY;
		}
		active = true;
		reached = false;
		super.setPosition(this.posX, this.posY);
	    }
	

public void update()
{
	if (side == 1) {
		posX += GameConstants.slideSpeed;

		// reached makes the target trigger fire once per init; the sprite keeps moving afterwards.
		// Its angle is 70, or 110 on the right side.
		if (posX >= targetX && reached == false) {
			angle =70;
			owner.bombArmed = true;
			owner.spawnMissileAt(this.posX, angle);
			reached = true;

		}

	} else {
		posX-= GameConstants.slideSpeed;
		if (posX<= targetX && reached == false ){
			angle = 110;
			owner.bombArmed = true;
			owner.spawnMissileAt(this.posX,angle);
			reached = true;
		}
	}
	  if (side == 1) {
	      // Left-side sprites end when posX reaches screenWidth; right-side ones end when their
	      // right edge, posX plus the missile width, reaches 0.
	      if (posX >=  GameState2.screenWidth) {
	    	  destroy();
	      }
	    } else if (posX +  GameScreen.missileImage.getWidth() <= 0) {
	    	destroy();
	    }
	super.setPosition(this.posX, this.posY);

}

}
