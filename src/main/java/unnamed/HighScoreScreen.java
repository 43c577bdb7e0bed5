/*
 * Runs the end-of-game name entry and shows the high-score tables. start arms the text input for a
 * score, and update reads typed characters through the TextInput base. When entry ends with a
 * non-blank name, update passes it to profileAdd, which stores it, sorts the table and saves.
 * Scores live in a single page of profileMax entries, which load and save exchange with record
 * store 1 through PlayScreen's static read/write helpers, preceded by a level and a score. paint
 * draws either the local table or rows from canvas.scoreClient, depending on the val code and the
 * state manager, while render draws the name-entry form.
 */
package unnamed;

import main.GameMIDlet;

// Highscore screen
public class HighScoreScreen extends TextInput{
    /**
     * Created in start; profileAdd calls changeState on it, so start must run before a name is
     * added.
     */
    public GameState screenTransition;

    public int entrySelectedIndex = 2;
    public int currentScore = 0;
    public String name = "";
    /**
     * Length at which update moves selectionCharIndex to the end of the typed name.
     */
    public static int maxNameLen = 5;
    public static int profileMax = 10;
    public static boolean newRecord = false;
    /** Set when '#' was typed, so name entry can tell it from the digits. */
    public boolean hashPressed = false;
    
    private PlayScreen playScreen;
    /**
     * Indexed by page and slot; only page 0 is allocated, so GameState2.scorePage must be 0
     * wherever it indexes this array.
     */
    private ScoreEntry entries[][];
    private long lastBlinkTime;
    public Image pointerImage;
    public Image pointerHoverImage;
    public int selectionCharIndex = 0;
    public int spareValue = 0;
    public GameState2 canvas;
    public HighScoreScreen(PlayScreen _playScreen,GameState2 _canvas)
    { 
       super(_playScreen);
       playScreen=_playScreen;
       
       entries = new ScoreEntry[1][profileMax];
       canvas  = _canvas;
       load();
    }
    /**
     * With _large false the page is ordered highest score first, otherwise lowest first, by
     * swapping slot i with any later slot j that ranks ahead of it. Pairs with a null slot are
     * skipped, so null slots keep their positions. For example, [30, 50, 40] in descending mode
     * becomes [50, 30, 40] and then [50, 40, 30].
     */
    public void sort(boolean _large,int page)
    {
    	
        if(!_large)
        {
            for(int i  = 0;i<entries[page].length;i++)
        	{
        		for(int j  = i+1;j<entries[page].length;j++)
        		{
        			if(entries[page][i] !=null && entries[page][j]!=null )
	        			if(entries[page][i].score <entries[page][j].score)
	            		{
	            			ScoreEntry temp = entries[page][i] ;
	            			entries[page][i] = entries[page][j];
	            			entries[page][j] = temp ;
	            		}
        		}
        	}
        }
        else
        {
            for(int i  = 0;i<entries[page].length;i++)
        	{
        		for(int j  = i+1;j<entries[page].length;j++)
        		{
        			if(entries[page][i] !=null && entries[page][j]!=null )  
	        			if(entries[page][i].score >entries[page][j].score)
	            		{
	            			ScoreEntry temp = entries[page][i] ;
	            			entries[page][i] = entries[page][j];
	            			entries[page][j] = temp ;
	            		}
        		}
        	}
        }
    }
    public void start(int _score) {
    	 lastBlinkTime = System.currentTimeMillis();
         // finished also serves as the cursor-visible flag, so setting it makes the cursor show at
         // once.
         finished=true;
         currentScore = _score;   
         begin("");
         screenTransition = new GameState();
       
    }
   public void load()
   {
       // The read cursor is static and shared, so it is rewound before reading the store from its
       // start.
       PlayScreen.readIndex=0;
       PlayScreen.dataRecordStore = playScreen.openStore(1);
       if(PlayScreen.dataRecordStore != null)
       {
    	   // Reads in the exact order save writes: level, saved score, then profileMax name/score
    	   // pairs.
    	   GameState2.selectedLevel = PlayScreen.readLevel();
    	   GameState2.savedScore=PlayScreen.readInt();  
           for(int page = 0;page<1;page++)
           {
        	   for (int i = 0; i < entries[page].length; i++)
        	   {
                   String  profileName=PlayScreen.readString(); 
                   int score = PlayScreen.readInt();
                   // Slots with empty names stay null, and slots that are already filled are not
                   // overwritten if load runs again.
                   if(!profileName.equals("") &&  entries[page][i] == null)
                   {
                       entries[page][i] = new ScoreEntry();
                       entries[page][i].playerName = profileName;
                       entries[page][i].score = score;
                   }
        	   }
           }
       	   
       }
       else
       {
           System.out.println("Unable to load");
           // When the store cannot be opened, existing entries are reset in place rather than set
           // to null.
           for(int page = 0;page<1;page++)
           {
    		    for (int i = 0; i < entries[GameState2.scorePage].length; i++)
    	        {         	
            	  if (entries[page][i] != null)
            	  {
            		  entries[page][i].reset();
                  }
             
                }
           }
	    		
       }
    }
   public void save()
   {
       // Each save starts from offset 0 in a new 512-byte buffer, so the whole record is rewritten
       // every time.
       PlayScreen.writeIndex = 0;
       PlayScreen.saveBuffer = new byte[512];
       // The level and score written come from GameScreen and are also copied into GameState2, so
       // the saved values match the live game.
       GameState2.selectedLevel = GameScreen.currentLevel;
       GameState2.savedScore = GameScreen.score;
       PlayScreen.writeLevel(GameState2.selectedLevel);
       PlayScreen.writeInt(GameState2.savedScore);
       System.out.println( " StateCommonData.saveLevel StateCommonData.saveLevel  " +(int) GameState2.selectedLevel);
       for(int page = 0;page<1;page++)
       {
           for (int i = 0; i < entries[page].length; i++)
           {        
               if (entries[page][i] != null )
               {
            	   PlayScreen.writeString(entries[page][i].playerName);
                   PlayScreen.writeInt(entries[page][i].score);
               }
               else
               {
                   // Null slots are written as an empty name and 0, so load always finds
                   // profileMax pairs and restores them as null.
                   PlayScreen.writeString("");
                   PlayScreen.writeInt(0);
               }
    	        
           }
       }
       playScreen.writeStore(1, PlayScreen.saveBuffer);
   }
    /**
     * val selects the view: 6 and 8 show the local table and 7 and 9 show the online table from
     * scoreClient. Titles are drawn only when 6 or 7 meets state 1, or 8 or 9 meets state 2.
     */
    public void paint(Graphics g,int val) { 
        g.setColor(0x1b1f22);
        g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
        int middleX =  GameState2.screenWidth >> 1;
        int middleY =  GameState2.screenHeight >> 1; 
        int profileNameWidth;
        int scoreWidth;
        int spaceWidth ;
        int scoreX;
        int nameWidth;
        int profileNameX;
        int scoreTableStartX;
        int scoreTableHeight; 
        int scoreRowAdvance ;
        int scoreTableStartY;
        String key = null;
        playScreen.font.setGlyphs(playScreen.fontSheet);
        // A quarter of the font height is used as the gap below the title line at y 170.
        scoreTableHeight=playScreen.font.getHeight()>>2;
        playScreen.font.setGlyphs(playScreen.fontSheet);
        scoreRowAdvance=playScreen.font.getHeight();
        // Rows begin below the title and heading lines, two row advances under the gap.
        scoreTableStartY =  scoreTableHeight + 170 + scoreRowAdvance*2;
    	spaceWidth=playScreen.font.stringWidth("               ");
    	nameWidth=playScreen.font.stringWidth("jonas"); 
    	scoreWidth=playScreen.font.stringWidth("99999");
        // Subtraction binds tighter than the shift, so this centres the name, spacer and score
        // block; with width 240 and block 180 it starts at 30.
        scoreTableStartX =  GameState2.screenWidth - (spaceWidth+nameWidth+scoreWidth) >> 1;
        // Local views use title text 13 and online views use text 43; otherwise key stays null.
        if(val == 6 && playScreen.stateManager.currentState() == 1 || val ==8&&  playScreen.stateManager.currentState() == 2)
        	key = val == 6 && playScreen.stateManager.currentState() == 1 ? PlayScreen.textTable.getText(13) : PlayScreen.textTable.getText(13) ;
        else if (val == 7 && playScreen.stateManager.currentState() == 1 || val ==9&&  playScreen.stateManager.currentState() == 2)
        	key = PlayScreen.textTable.getText(43) ;
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.drawString(g,key,GameState2.screenWidth >> 1,170,17);
        playScreen.font.setGlyphs(playScreen.fontSheet);
        String nameLabel = PlayScreen.textTable.getText(30) ;
        profileNameWidth  = playScreen.font.stringWidth(nameLabel);
        String scoreLabel = PlayScreen.textTable.getText(38);
        int scoreLabelWidth  = playScreen.font.stringWidth(scoreLabel);
        // Centres the heading over the name column, using the width of a sample name as the column
        // width.
        profileNameX = scoreTableStartX + (nameWidth - profileNameWidth >> 1);
        scoreX = scoreTableStartX + nameWidth+spaceWidth + (scoreWidth - scoreLabelWidth >> 1);
        // The table is drawn unless a local view has an empty first slot or an online view has
        // zero rows; those cases go to the empty or error message below.
        if((val != 6 && val != 8 || entries[GameState2.scorePage][0] != null) && (val != 7 && val != 9 || canvas.scoreClient.noOfRows != 0))
        {
	        playScreen.font.drawString(g, nameLabel, profileNameX, 170 + scoreTableHeight + scoreRowAdvance,20);
	        playScreen.font.drawString(g, scoreLabel, scoreX, 170 + scoreTableHeight + scoreRowAdvance,20); 
	        if((val == 6 && playScreen.stateManager.currentState() == 1) || (val == 8&&  playScreen.stateManager.currentState() == 2))
	        {
	        	for (int i = 0; i < entries[GameState2.scorePage].length; i++)
	        	{
	            	if (entries[GameState2.scorePage][i] != null)
	                {
	                   
	                    playScreen.font.setGlyphs(playScreen.fontSheet);
	            	    playScreen.font.drawString(g,entries[GameState2.scorePage][i].playerName,profileNameX + (profileNameWidth >> 1) , scoreRowAdvance*i+scoreTableStartY +15,17); 
	                    // Scores are right-aligned to the right edge of the block by subtracting
	                    // each score's own width.
	                    scoreX = scoreTableStartX +spaceWidth+nameWidth+scoreWidth - playScreen.font.stringWidth(""+entries[GameState2.scorePage][i].score)   ;
	                    playScreen.font.drawString(g,""+entries[GameState2.scorePage][i].score, scoreX, scoreRowAdvance*i+scoreTableStartY+15, 20);
	                 }
	            }
	        	// drawLabels gets 5 for val 8 or after a new record, and 1 otherwise.
	        	if(val ==8)
	        		canvas.drawLabels(-1,5,g,false);
	        	else if(val ==6)
	        	{
	        		if(newRecord)
	        			canvas.drawLabels(-1,5,g,false);
	        		else
	        			canvas.drawLabels(-1,1,g,false);
	        	}
	        }
	        else if((val == 7 && playScreen.stateManager.currentState() == 1) || (val == 9&&  playScreen.stateManager.currentState() == 2))
	        {
	        	// The string "YES" in lastError marks a successful fetch; any other value is shown
	        	// as the message on a blue screen.
	        	if(ScoreClient.lastError.equals("YES"))
		    	{
	        		for (int i = 0; i < canvas.scoreClient.entries.length; i++)
		        	{
		            	// Rows past noOfRows are skipped even when the array still holds entries.
		            	if (canvas.scoreClient.entries[i] != null && i<canvas.scoreClient.noOfRows)
		                {
		            	    playScreen.font.setGlyphs(playScreen.fontSheet);
		            	    playScreen.font.drawString(g, canvas.scoreClient.entries[i].playerName, scoreTableStartX , scoreTableStartY+scoreRowAdvance*i ,20);
		                    scoreX = scoreTableStartX +spaceWidth+nameWidth+scoreWidth - playScreen.font.stringWidth(""+canvas.scoreClient.entries[i].score)   ;
		                    playScreen.font.drawString(g, ""+canvas.scoreClient.entries[i].score, scoreX,scoreTableStartY+scoreRowAdvance*i, 20);
		                   
		                 }
		            }
		        	if(val ==9)
		        		canvas.drawLabels(-1,5,g,false);
		        	else if( val == 7)
	        			canvas.drawLabels(-1,1,g,false);
		    	
		    	}
	        	else 
	            {
	               g.setColor(0x0000ff);
	               g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
	    			playScreen.font.setGlyphs(playScreen.fontSheet);
	    			playScreen.font.drawString(g, ScoreClient.lastError, GameState2.screenWidth >> 1, GameState2.screenHeight >> 1,17); 
	    			if(val == 9)
		        		canvas.drawLabels(-1,5,g,false);
		        	else
		        	if(val == 7)
		        		canvas.drawLabels(-1,1,g,false);
	            }
	        	
	        }
        }
        else
        	if(ScoreClient.lastError.equals("YES") && (val ==7|| val ==9)  || (val == 6 || val == 8))
        	{
        		playScreen.font.setGlyphs(playScreen.fontSheet);
        		int y = middleY - playScreen.font.getHeight();
        		playScreen.font.drawString(g,PlayScreen.textTable.getText(35),middleX,y,17); 
        		
        		if((val == 6 || val ==7  ))
        		{
        			if(newRecord)
	        			canvas.drawLabels(-1,5,g,false);
	        		else
	        			canvas.drawLabels(-1,1,g,false);
        		}
        		else
        			canvas.drawLabels(-1,5,g,false);
        	}
        	else
	    	{
	    		g.setColor(0x0000ff);
	         g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
	    		playScreen.font.setGlyphs(playScreen.fontSheet);
	    			playScreen.font.drawString(g, ScoreClient.lastError, GameState2.screenWidth >> 1, GameState2.screenHeight >> 1,17);
	    			if(val == 6|| val ==7)
		        		canvas.drawLabels(-1,1,g,false);
	    			else
	        			canvas.drawLabels(-1,5,g,false);
	    	}
    }
    /**
     * The name goes into the first null slot. When every slot is filled, only the last slot is
     * considered, and it is overwritten when the new score beats it; after a descending sort it
     * holds the lowest score. Either way the same routing runs and the page is saved, even if the
     * score did not replace anything.
     */
    public void profileAdd(String _playerName, int _score,int page) {
         boolean saveAllowed=false;
         for (int i = 0; i < entries[page].length; i++) 
         {
        	if (entries[page][i] != null)
            {
                
	            if(i==entries[page].length-1)
	            {
	                if(entries[page][i].score < _score)
		            {
		                entries[page][i].playerName = _playerName;
		                entries[page][i].score = _score;
		            }
	            	 
	            	   // Upload is configured only when the flag is the string "true" and the
	            	   // upload id is non-empty; then pending state 11 is set instead of returning
	            	   // to the menu.
	            	   if (GameMIDlet.scoreUploadFlag.equals("true") && GameMIDlet.scoreUploadId != null && !GameMIDlet.scoreUploadId.equals(""))
	                   {
	            		   GameState2.pendingState = 11;  
	                   }
	                   else
	                   {   
	                	   MenuScreen.nextPage = 6;
	                	  GameState2.selectedItem = 0;
	          			  screenTransition.changeState(1, true);
	          			  // Tells paint to pass 5 to drawLabels on the local table.
	          			  newRecord = true;
	                   }
	                saveAllowed=true;  
	                break;
	            }
	      }else{
	            entries[page][i] = new ScoreEntry();
	            entries[page][i].playerName = _playerName;
	            System.out.println("in add profileeeeeeeeeee  "+_score);
	            entries[page][i].score = _score;
	            
	            if (GameMIDlet.scoreUploadFlag.equals("true") && GameMIDlet.scoreUploadId != null && !GameMIDlet.scoreUploadId.equals(""))
                {
	            	GameState2.pendingState = 11;  
                }
                else
                {   
                	MenuScreen.nextPage = 6; 
                	 GameState2.selectedItem = 0;
         			  screenTransition.changeState(1, true);
         			  newRecord = true;
                }
	            saveAllowed=true;  
	            break;
	        }
     }
         // The descending sort puts the new entry in rank order before it is saved.
         sort(false,page);
         if(saveAllowed)
                {
                    save();
                
                }
         
    }
    public void render(Graphics g) {
        drawHighScores(g);
    }
    public void drawHighScores(Graphics g) {
        g.setColor(0x1b1f22);
        g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight); 
        // Each y below is built on the one before: score title, value, prompt, name, then OK.
        int height = (GameState2.rowHeight*2 + (GameState2.lineHeightBytes<<1) + (GameState2.lineHeightBytes<<1)) + ListMenu.menuMargin*6;
        int y = (GameState2.screenHeight - height) >> 1;
        String scoreText = PlayScreen.textTable.getText(31);
        String actualScore = ""+currentScore;
        String enterText =PlayScreen.textTable.getText(32);
        String playerName = name;
        String oK = PlayScreen.textTable.getText(28);
        int scoreTextY = 20 + ListMenu.menuMargin;
        int actualScoreY = GameState2.rowHeight + scoreTextY + GameState2.rowHeight;
        int enterNameY = GameState2.lineHeightBytes + actualScoreY + (ListMenu.menuMargin<<1) + GameState2.rowHeight*2;
        int profileNameY = GameState2.rowHeight + enterNameY + (ListMenu.menuMargin<<1) + GameState2.rowHeight*3;
        int oKY = (GameState2.lineHeightBytes<<1) + profileNameY + ListMenu.menuMargin;
        playScreen.font.setGlyphs(playScreen.fontSheet);
        // The typed name is centred by its current width, so it shifts as characters are added.
        int profileNameX =  GameState2.screenWidth - (playScreen.font.stringWidth(playerName)) >> 1;
        
  
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.drawString(g,scoreText,GameState2.screenWidth >> 1,scoreTextY,17);
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.drawString(g,actualScore,GameState2.screenWidth >> 1,actualScoreY ,17);
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.drawString(g,enterText,GameState2.screenWidth >> 1,enterNameY,17);
        playScreen.font.setGlyphs(playScreen.fontSheet);
        playScreen.font.drawString(g,playerName,profileNameX,profileNameY,20);
        playScreen.font.drawString(g,oK,GameState2.screenWidth >> 1,oKY,17);
        // The cursor is drawn right after the last typed character only while the blink flag is
        // on.
        if (finished)
        {
        	g.setColor(0xff000000);
        	PlayScreen.drawCursor(g, profileNameX+playScreen.font.stringWidth(name),profileNameY,2,GameState2.lineHeightBytes );
        }
        // drawLabels gets 4 as its first argument only once a name has been typed.
        if(name.length()>0)
        	canvas.drawLabels(4,5,g,false);
        else
        	canvas.drawLabels(-1,5,g,false);
        // The pointer images are loaded once, on the first draw.
        if(pointerImage==null){
			pointerImage=ResourceLoader.getImage(27648);
			pointerHoverImage=ResourceLoader.getImage(27649);}
		int pointerX=((GameState2.screenWidth-pointerImage.getWidth())>>1);
		
		g.drawImage(pointerImage,pointerX,oKY+ (pointerImage.getHeight() >> 1)+40,6);
		// The hover image is drawn 15 pixels up and left of the selected slot's coordinates.
		if (playScreen.slotSelected) {
		g.drawImage(pointerHoverImage, playScreen.slotX[playScreen.selectedSlot]-15, playScreen.slotYs[playScreen.selectedSlot]-15,
				20);

	}
    }     
    public void update() {
    	  // Everything below runs only on frames where consumeChar reports a character.
    	  if (consumeChar())
  	    {
  	    	name= getText();
  	    	if (name.length() > maxNameLen)
  	    	{
  	    		// Past the length limit the index follows the end of the name; otherwise an index
  	    		// beyond the name restarts the input with the current text.
  	    		selectionCharIndex = name.length();
  	    	}
  	    	else
  	    	{
  	    		if (selectionCharIndex > name.length())
  	    		{
  					selectionCharIndex = 0;
  					begin(name);
  	    		}
  	    	}
  	    	// Once the input is no longer active, the final result decides the outcome: a blank
  	    	// entry restarts it, and anything else is trimmed and added.
  	    	if (!isActive())
  	    	{
  	    		name= getResult();
  	    		System.out.println(name);
  	    		// The empty check comes first, so charAt(0) never runs on an empty name.
  	    		if (name.equals("") || " ".equals(""+name.charAt(0)))
  	    		{
  	    			begin("");
  	    		}
  	    		else
  	    		{
  	    			profileAdd(name.trim(), currentScore,GameState2.scorePage);
  	    		}
  	    	}
  	    	
  	    	// toggle the cursor blink
  	    	if( System.currentTimeMillis() - lastBlinkTime > 500 && finished)
  	    	{
  	    		finished = false;
  	    	}
  	    	else
  	    	if( System.currentTimeMillis() - lastBlinkTime > 1000)
  	    	{
  	    		lastBlinkTime =  System.currentTimeMillis();
  	    		finished = true;
  	        }
  	    }
    }
    
}
