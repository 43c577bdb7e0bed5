/*
 * Runs a single-screen shooter plus its menus, level screens and score screens. Images are static
 * and load only while null, while each instance owns fixed pools of enemies, shots, drops,
 * explosions, slide sprites and arc sprites; every pool is a ring that a cursor walks to find an
 * inactive entry. In states 4 and 23, drawScreen runs updateGame, which ticks the countdown,
 * spawns waves and calls updateAll for movement and collisions, then calls drawGame. Key presses
 * go to handleMenuKey or handleGameKey depending on GameState2.gameState. startLevel or nextLevel
 * must run before play, because they reset the flags and load the level images.
 */
package unnamed;

import java.util.Random;

import main.GameMIDlet;

public class GameScreen extends GameState {

	/**
	 * Read only by drawLevelResult: when set, that call skips the backdrop and message, clears the
	 * flag, and still draws the labels.
	 */
	public static boolean skipNextDraw = false;

	/**
	 * The images are static, so they outlive any one GameScreen. initImages and loadLevelImages
	 * fetch an image only while its field is null, and releaseImages nulls them so that the next
	 * load fetches them again.
	 */
	public static Image backLayerA;
	public static Image backLayerB;
	public static Image titleImage;
	public static Image[] explosionImages = new Image[6];
	public static Image groundImage;
	public static Image hudImage;
	public static Image playerImage;
	public static Image pointerImage;
	public static Image crashImage;
	public static Image enemyImage;
	public static Image bombImage;
	public static Image bombAltImage;
	public static Image digitImage;
	public static Image digitAltImage;
	public static Image missileImage;
	public static Image missileAltImage;
	public static Image bottomImage;
	public static Image thrusterImage;
	public static Image bulletImage;
	public static Image bomberImage;
	public static Image enemyLowerImage;
	public static Image enemyUpperImage;

	/**
	 * Set by updateGame once countdown reaches 0. From then on updateGame only counts clearFrames
	 * until levelCleared is set.
	 */
	public static boolean levelOver = false;
	/**
	 * Set either clearFrames after levelOver or by drawGame once the player is inactive. It blocks
	 * firing and switches drawGame to its score panel.
	 */
	public static boolean levelCleared = false;
	public static boolean inputEnabled = true;
	/**
	 * updateGame does nothing while this is false. startLevel and nextLevel clear it before
	 * resetting and set it again as their last step.
	 */
	public static boolean running = false;

	/**
	 * Rises by 30 for each shot hit in checkCollisions. nextLevel zeroes it on level 1 and
	 * otherwise restores GameState2.savedScore.
	 */
	public static int score;

	public static ListMenu menuManager;
	/**
	 * The menu page now shown; showMenuPage sets it and handleMenuKey and drawScreen branch on it.
	 */
	public static int menuIndex;
	public static int lastMenuIndex;
	/**
	 * Holds 1 to 8 during play; code indexes the level time tables with currentLevel - 1, and
	 * every path that goes past 8 resets it to 1.
	 */
	public static byte currentLevel;

	// Layout values read from the HUD sprite sheets
	public static int titleWidth;
	public static int titleHeight;
	public static int bannerWidth;
	public static int bannerHeight;
	public static int topGap;
	public static int sideGap;
	public static int bottomGap;
	public static int hudHeight;
	public static int selectedIndex;

	/**
	 * Loaded once by loadLevelImages. spriteSheetsFaded holds child(255) of each sheet at the same
	 * index, and drawHud draws from it.
	 */
	public static Sprite[] spriteSheets;
	public static Sprite[] spriteSheetsFaded;

	/**
	 * computeLayout subtracts each sheet 3 dimension from itself, so both offsets come out as 0.
	 */
	public static int centerOffsetX;
	public static int centerOffsetY;

	public static int screenMarginLeft = 70;
	public static int screenMarginTop = 40;
	public static int screenOffset = 0;

	public static Random random = new Random();

	/**
	 * Six anchor points. computeLayout fills entries 2 to 5, and drawHud reads entry 5.
	 */
	public static int[] slotX = new int[6];
	public static int[] slotY = new int[6];

	public static int marginSmall = 10;
	public static int marginLarge = 50;

	/**
	 * drawLoading sets this to loadingTicks * 100 / 20, so 20 ticks reach 100.
	 */
	public int loadPercent;
	/**
	 * Its targetX, targetY and angle aim each shot, and startX and startY anchor the player
	 * sprite, the thruster and the explosions of the end sequences.
	 */
	public ArcAnimator player;
	public Enemy[] enemies;
	public Projectile[] shots;
	public int previousMenuIndex;
	/**
	 * One flag per column as wide as digitImage across the screen; loadLevelImages sizes it and
	 * zeroes it, and pickColumn sets entries to 1 as it hands columns out.
	 */
	public int[] columnOccupied;
	/**
	 * Left edges of the two scrolling layers; updateAll moves them and drawGame draws at them.
	 */
	public int backLayerAX;
	public int backLayerBX;
	/**
	 * While set, renderState shows only the loading bar and onKeyPressed ignores keys; drawLoading
	 * clears it at 100%.
	 */
	public boolean loading;
	/**
	 * Set when state 27 is entered from state 19 or 25. The action keys in state 27 reload the
	 * high scores and apply the selected level only when it is set, and drawResume uses it to pick
	 * its text.
	 */
	public boolean confirmPending;
	public boolean showEffects;
	public EnemyShot[] enemyBlasts;
	public Blast[] sparks;
	public ArcSprite[] bombers;
	public SlideSprite[] missiles;
	/**
	 * Level time left, taken from GameConstants.levelTimes or altLevelTimes and shown on the HUD.
	 * When it hits 0 the level ends.
	 */
	public int countdown;

	/**
	 * Ring cursors for the pools; each spawn method moves its cursor forward from the last slot it
	 * used, and startLevel and nextLevel reset them, except this one.
	 */
	public int nextEnemyIndex = 0;
	/**
	 * Captured at construction; later changes to the screen size are not picked up.
	 */
	public int width = GameState2.screenWidth;
	public int height = GameState2.screenHeight;
	public boolean pendingClear = false;
	public Image[] ammoImages = new Image[15];
	/**
	 * spawnMissileAt plays sound 1 once, outside the final wave, when this is set, and then clears
	 * it.
	 */
	public boolean bombArmed = false;
	public Random rng = new Random();

	/**
	 * initImages sizes the pool arrays from these counts and the cursors wrap at them, so a size
	 * must be set before initImages runs.
	 */
	public int enemyPoolSize = 20;
	public int shotPoolSize = 20;
	public int blastPoolSize = 20;
	public int pendingBombs = 0;
	public int sparkPoolSize = 20;
	public int missilePoolSize = 3;
	public int bomberPoolSize = 3;
	/**
	 * A spawn check happens on each frame where cycleTimer is a multiple of this value.
	 */
	public int frequency = 18;

	public int nextShotIndex = 0;
	public int nextBlastIndex = 0;
	public int nextSparkIndex = 0;
	public int nextMissileIndex = 0;
	public int nextBomberIndex = 0;
	/**
	 * Counts down from 400 and is reset to 400 on reaching 0, after the check. With frequency 18
	 * the checks fall at 396, 378 and so on down to 18, which is 22 checks every 400 frames.
	 */
	public int cycleTimer = 400;
	/**
	 * Counts frames through the dying and respawning sequences in updateGame; only startLevel and
	 * nextLevel reset it.
	 */
	public int deathTimer = 0;
	/**
	 * Counts play frames; the countdown steps whenever it is divisible by timeUnit - timeOffset.
	 */
	public int frameCounter = 0;
	public int clearTimer = 0;
	public int waveCounter = 0;
	/**
	 * During a dropping run, bombStep counts the launches after the first one. bombCount is
	 * randomInt(4) with 0 replaced by 2, which gives 1, 2 or 3.
	 */
	public int bombStep = 0;
	/**
	 * Flips between 1 and 2 each time spawnWave starts a wave, and is passed to every drop and
	 * missile launch.
	 */
	public int side = 1;
	public int bombCount = 3;
	/**
	 * Frames since levelOver; levelCleared is set when it reaches timeUnit / 2.
	 */
	public int clearFrames = 0;

	/**
	 * dropping marks a run of drops in progress. spawnReady is cleared when a run ends, which
	 * costs one spawn check.
	 */
	public boolean dropping = false;
	public boolean spawnReady = true;
	/**
	 * Set by fireMissile and cleared only by startLevel and nextLevel. While set, spawnWave ends
	 * without launching anything.
	 */
	public boolean missileFired = false;
	/**
	 * edgeBattle stops checkFlanks after it fires once. finalWave keeps missiles and bombers
	 * updating and drawing even when inactive.
	 */
	public boolean edgeBattle = false;
	public boolean finalWave = false;
	public boolean flagA = false;
	public boolean playerDying = false;
	public boolean playerRespawning = false;

	/**
	 * Counts the waves started. Once it equals wavesPerCycle and finalWave is false, the next
	 * spawn fires a missile instead and the count restarts at 0.
	 */
	public int waveStep = 0;
	public int wavesPerCycle = 3;
	/**
	 * 1 means swingLeft and 2 means swingRight; onKeyPressed sets it and updateGame repeats the
	 * swing while steering is set.
	 */
	public int steerDirection = 1;

	public boolean steering = false;
	public boolean steerActive = false;
	/**
	 * Set when a dropping run ends, and it blocks further spawnWave calls. pendingBombs starts at
	 * bombCount, and each drop that goes inactive either lowers it or, at 0, clears this flag.
	 * With bombCount 3, four drops are launched and all four must go inactive.
	 */
	public boolean waveActive = false;

	public int stepCounter = 0;
	public boolean flagB = false;
	public boolean canSpawn = true;

	public int idleTimer = 0;
	public boolean inMenu = true;

	public Font textFont = Font.getFont(0, 1, 0);

	/**
	 * Set in drawScreen when isLevelDone is true. That frame skips updateGame, draws once more,
	 * then advances the level.
	 */
	public boolean levelEndPending = false;

	public String pathSeparator = ".";
	public int pauseTimer = 0;
	public int maxAmmo = 4;

	/**
	 * Computed once at construction from the current textBox size, so later text wraps do not
	 * change the panel size.
	 */
	public int panelHeight = (GameState2.panelGap << 1) + PlayScreen.textBox.getHeight() + GameConstants.topMargin;
	public int panelWidth = PlayScreen.textBox.getWidth() + (GameState2.panelGap << 1);

	public GameState2 gameCanvas;
	public PlayScreen playScreen;
	public MenuPanel menuPanel;

	/**
	 * initImages must come first, because the bounds need playerImage. The bounds centre a band as
	 * wide as the player: with screen width 360 and player width 60, leftBound is 150 and
	 * rightBound is 210, since the shift binds after the subtraction.
	 */
	public GameScreen() {
		initImages();

		gameCanvas = (GameState2) getSharedData();
		timing.enabled = true;
		playScreen = PlayScreen.instance;

		menuPanel = new MenuPanel(gameCanvas);
		GameConstants.leftBound = GameState2.screenWidth - playerImage.getWidth() >> 1;
		GameConstants.rightBound = GameState2.screenWidth + playerImage.getWidth() >> 1;
	}

	/**
	 * Drops the images so the next initImages or loadLevelImages fetches them again; spriteSheets,
	 * spriteSheetsFaded and ammoImages are left as they are.
	 */
	public static void releaseImages() {
		digitImage = null;
		digitAltImage = null;
		hudImage = null;
		bottomImage = null;

		explosionImages[0] = null;
		explosionImages[1] = null;
		explosionImages[2] = null;
		explosionImages[3] = null;
		explosionImages[4] = null;
		explosionImages[5] = null;

		groundImage = null;
		titleImage = null;
		backLayerA = null;
		backLayerB = null;

		playerImage = null;
		crashImage = null;
		enemyLowerImage = null;
		enemyUpperImage = null;
		bombImage = null;
		bombAltImage = null;
		missileImage = null;
		missileAltImage = null;
		thrusterImage = null;
		pointerImage = null;
		bomberImage = null;
		bulletImage = null;
		enemyImage = null;
	}

	/**
	 * Runs on every drawHud call, so the slots follow the current sheet and HUD sizes. titleWidth
	 * takes the frame height of sheet 5 and titleHeight its width.
	 */
	public static void computeLayout() {
		titleWidth = spriteSheets[5].getHeight(5);
		titleHeight = spriteSheets[5].getWidth(5);

		topGap = spriteSheets[1].getHeight(1);

		sideGap = spriteSheets[1].getWidth(1);
		bottomGap = spriteSheets[6].getWidth(6);

		hudHeight = hudImage.getHeight();

		bannerHeight = spriteSheets[6].getHeight(6);
		bannerWidth = spriteSheets[6].getWidth(6);

		centerOffsetX = (spriteSheets[3].width - spriteSheets[3].width) / 2;
		centerOffsetY = (spriteSheets[3].height - spriteSheets[3].height) / 2;

		// On screens shorter than 428, slots 2 and 3 sit topGap + titleWidth above the bottom. For
		// example, height 400, topGap 20 and titleWidth 30 give y 350. Taller screens use twice
		// topGap.
		if (GameState2.screenHeight < 428) {
			int y3 = GameState2.screenHeight - topGap - titleWidth;

			System.out.println("StateCommonData.iScreenHeight -GAP_Y1-GAP_Y " + y3);
			slotX[2] = 0;
			slotY[2] = GameState2.screenHeight - topGap - titleWidth;
			slotX[3] = GameState2.screenWidth - sideGap;
			slotY[3] = GameState2.screenHeight - topGap - titleWidth;
		} else {
			slotX[2] = 0;
			slotY[2] = GameState2.screenHeight - topGap * 2;
			slotX[3] = GameState2.screenWidth - sideGap;
			slotY[3] = GameState2.screenHeight - topGap * 2;
		}

		// Slot 5 sits at the right edge, bottomGap in from it, just below the HUD image.
		slotX[4] = 0;
		slotY[4] = 0;
		slotX[5] = GameState2.screenWidth - bottomGap;
		slotY[5] = hudHeight + 0;
	}

	public static void setSelectedIndex(int index) {
		GameScreen.selectedIndex = index;
	}

	/**
	 * Needs spriteSheets and hudImage loaded, which loadLevelImages does; it draws frame 6 of the
	 * faded sheet at slot 5.
	 */
	public static void drawHud(Graphics g) {
		computeLayout();
		g.setColor(255, 255, 255);

		spriteSheetsFaded[6].draw(g, slotX[5], slotY[5], 0);

		if (PlayScreen.hintShown) {
		}
	}

	@Override
	public void onKeyReleased(int key) {
		// Releasing either key of a steering pair stops the repeated swing that updateGame applies
		// while steering is set.
		switch (key) {
		case 2:
		case 20:
			steering = false;
			steerActive = false;
			break;
		case 5:
		case 22:
			steering = false;
			steerActive = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void renderState(Graphics g) {
		if (loading == false) {
			GameState2.timer.update();
			drawScreen(g);
		} else {
			drawLoading(g);
		}
	}

	/**
	 * Fills the screen, draws the ground and bottom art, then a box of height + boxPadding centred
	 * vertically. For example, screen height 320, padding 20 and height 100 give boxY 100 and a
	 * box from 100 to 220. A second rounded box drawn 2 px inside forms the border.
	 */
	public void drawBackdrop(Graphics g, int width, int height) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.width, this.height);

		g.setColor(0, 0, 0);
		g.drawImage(groundImage, GameState2.screenWidth / 2,
				GameState2.screenHeight - (bottomImage.getHeight() - 60), 33);
		g.drawImage(bottomImage, GameState2.screenWidth / 2, GameState2.screenHeight, 33);

		int boxHeight = height + GameConstants.boxPadding;
		int boxY = GameState2.screenHeight - GameConstants.boxPadding - height >> 1;

		g.setColor(10263204);
		g.fillRoundRect(GameConstants.outerInset, boxY, GameState2.screenWidth - GameConstants.outerInset * 2,
				boxHeight, GameConstants.cornerRadius, GameConstants.cornerRadius);

		g.setColor(1777442);
		g.fillRoundRect(GameConstants.innerInset, boxY + 2, GameState2.screenWidth - GameConstants.innerInset * 2,
				boxHeight - 4, GameConstants.cornerRadius, GameConstants.cornerRadius);
	}

	@Override
	public void onVisibility(boolean visible) {
		if (!visible && this.menuPanel != null) {
			this.menuPanel = null;
		}
	}

	/**
	 * Fetches only the images still null, then always builds every pool with new objects, so any
	 * entity still in flight is discarded. The constructor, startLevel and nextLevel all call it.
	 */
	public void initImages() {
		if (missileImage == null) {
			missileImage = ResourceLoader.getImage(23552);
		}
		if (missileAltImage == null) {
			missileAltImage = ResourceLoader.getImage(23553);
		}
		if (playerImage == null) {
			playerImage = ResourceLoader.getImage(17408);
		}
		if (bomberImage == null) {
			bomberImage = ResourceLoader.getImage(20481);
		}
		if (bulletImage == null) {
			bulletImage = ResourceLoader.getImage(20482);
		}
		if (bombImage == null) {
			bombImage = ResourceLoader.getImage(22528);
		}
		if (bombAltImage == null) {
			bombAltImage = ResourceLoader.getImage(22529);
		}
		if (enemyImage == null) {
			enemyImage = ResourceLoader.getImage(24578);
		}
		if (thrusterImage == null) {
			thrusterImage = ResourceLoader.getImage(17410);
		}

		// The pools must exist before any spawn method runs, because each one reads entries
		// without a null check.
		player = new ArcAnimator(this);

		shots = new Projectile[shotPoolSize];
		for (int i = 0; i < shotPoolSize; i++) {
			shots[i] = new Projectile();
		}

		enemyBlasts = new EnemyShot[blastPoolSize];
		for (int i = 0; i < blastPoolSize; i++) {
			enemyBlasts[i] = new EnemyShot(this);
		}

		enemies = new Enemy[enemyPoolSize];
		for (int i = 0; i < enemyPoolSize; i++) {
			enemies[i] = new Enemy(this);
		}

		sparks = new Blast[sparkPoolSize];
		for (int i = 0; i < sparkPoolSize; i++) {
			sparks[i] = new Blast(this);
		}

		missiles = new SlideSprite[missilePoolSize];
		for (int i = 0; i < missilePoolSize; i++) {
			missiles[i] = new SlideSprite(this);
		}

		bombers = new ArcSprite[bomberPoolSize];
		for (int i = 0; i < bomberPoolSize; i++) {
			bombers[i] = new ArcSprite(this);
		}
	}

	/**
	 * Levels pair up as 1 and 5, 2 and 6, 3 and 7, 4 and 8. Levels 3 and 7 load no back layers,
	 * and drawGame skips drawing them there. Any exception is caught here, so loads after a
	 * failing one are skipped silently.
	 */
	public void loadLevelImages() {
		try {
			switch (currentLevel) {
			case 1:
			case 5:
				groundImage = ResourceLoader.getImage(11264);
				backLayerA = ResourceLoader.getImage(18432);
				backLayerB = ResourceLoader.getImage(18433);
				break;
			case 2:
			case 6:
				groundImage = ResourceLoader.getImage(12288);
				backLayerA = ResourceLoader.getImage(18434);
				backLayerB = ResourceLoader.getImage(18435);
				break;
			case 3:
			case 7:
				groundImage = ResourceLoader.getImage(13312);
				break;
			case 4:
			case 8:
				groundImage = ResourceLoader.getImage(14336);
				backLayerA = ResourceLoader.getImage(18436);
				backLayerB = ResourceLoader.getImage(18437);
				break;
			default:
				break;
			}

			// The sheets load only once; the faded copies are built in the same pass so both
			// arrays stay the same length.
			if (spriteSheets == null) {
				spriteSheets = ResourceLoader.loadSprites(28672);

				spriteSheetsFaded = new Sprite[spriteSheets.length];
				for (int i = 0; i < spriteSheets.length; i++) {
					spriteSheetsFaded[i] = spriteSheets[i].child(255);
				}
			}

			if (digitImage == null) {
				digitImage = ResourceLoader.getImage(21504);
			}
			if (digitAltImage == null) {
				digitAltImage = ResourceLoader.getImage(21505);
			}

			// Picks the HUD by screen width in three tiers: 800 and up, 600 to 799, and below 600.
			// It is chosen once, while hudImage is null.
			if (hudImage == null) {
				if (GameState2.screenWidth >= 800) {
					hudImage = ResourceLoader.getImage(16384);
				} else if (GameState2.screenWidth >= 600 && GameState2.screenWidth < 800) {
					hudImage = ResourceLoader.getImage(16386);
				} else {
					hudImage = ResourceLoader.getImage(16385);
				}
			}

			if (explosionImages[0] == null) {
				explosionImages[0] = ResourceLoader.getImage(25600);
			}
			if (explosionImages[1] == null) {
				explosionImages[1] = ResourceLoader.getImage(25601);
			}
			if (explosionImages[2] == null) {
				explosionImages[2] = ResourceLoader.getImage(25602);
			}
			if (explosionImages[3] == null) {
				explosionImages[3] = ResourceLoader.getImage(26624);
			}
			if (explosionImages[4] == null) {
				explosionImages[4] = ResourceLoader.getImage(26625);
			}
			if (explosionImages[5] == null) {
				explosionImages[5] = ResourceLoader.getImage(26626);
			}

			if (titleImage == null) {
				titleImage = ResourceLoader.getImage(10240);
			}

			if (enemyLowerImage == null) {
				enemyLowerImage = ResourceLoader.getImage(24576);
			}
			if (enemyUpperImage == null) {
				enemyUpperImage = ResourceLoader.getImage(24577);
			}

			if (bottomImage == null) {
				bottomImage = ResourceLoader.getImage(15360);
			}
			if (pointerImage == null) {
				pointerImage = ResourceLoader.getImage(17409);
			}
			if (crashImage == null) {
				crashImage = ResourceLoader.getImage(19456);
			}
			if (missileImage == null) {
				missileImage = ResourceLoader.getImage(23552);
			}
			if (missileAltImage == null) {
				missileAltImage = ResourceLoader.getImage(23553);
			}

			// For example, screen width 240 and digit width 16 give 15 columns, all cleared at
			// each level load.
			int colCount = GameState2.screenWidth / digitImage.getWidth();
			columnOccupied = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				columnOccupied[i] = 0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Resets play to level 1 with score 0. running stays false until the images and pools are
	 * ready, so updateGame cannot run on a half reset state.
	 */
	public void startLevel() {
		running = false;
		dropping = false;
		spawnReady = true;
		missileFired = false;
		edgeBattle = false;
		finalWave = false;
		flagA = false;
		playerDying = false;
		playerRespawning = false;
		waveStep = 0;
		nextShotIndex = 0;
		nextBlastIndex = 0;
		nextSparkIndex = 0;
		nextMissileIndex = 0;
		nextBomberIndex = 0;
		deathTimer = 0;
		// altTimings switches between the two level time tables; index 0 is level 1.
		if (GameMIDlet.altTimings)
			countdown = GameConstants.altLevelTimes[0];
		else
			countdown = GameConstants.levelTimes[0];
		currentLevel = 1;
		score = 0;
		frameCounter = 0;
		clearFrames = 0;
		frequency = 18;
		cycleTimer = 400;
		waveCounter = 0;
		levelOver = false;
		levelCleared = false;
		pendingClear = false;
		waveActive = false;
		initImages();
		loadLevelImages();
		running = true;
	}

	/**
	 * Resets the flags for the level already in currentLevel, which drawScreen or a state 27
	 * selection sets. currentLevel must be 1 to 8, because the time table is indexed with
	 * currentLevel - 1.
	 */
	public void nextLevel() {
		waveActive = false;
		running = false;
		dropping = false;
		spawnReady = true;
		missileFired = false;
		edgeBattle = false;
		flagA = false;
		playerDying = false;
		playerRespawning = false;
		finalWave = false;
		waveStep = 0;
		nextShotIndex = 0;
		nextBlastIndex = 0;
		nextSparkIndex = 0;
		nextMissileIndex = 0;
		nextBomberIndex = 0;
		deathTimer = 0;
		waveCounter = 0;
		// Level 1 always starts from 0, while later levels carry GameState2.savedScore forward.
		if (currentLevel == 1)
			score = 0;
		else
			score = GameState2.savedScore;
		if (GameMIDlet.altTimings)
			countdown = GameConstants.altLevelTimes[currentLevel - 1];
		else
			countdown = GameConstants.levelTimes[currentLevel - 1];
		frequency = 18;
		cycleTimer = 400;
		levelOver = false;
		levelCleared = false;
		pendingClear = false;
		loadLevelImages();
		initImages();
		running = true;
	}

	/**
	 * Scans the missile ring from the cursor until it finds an inactive entry. The loop ends only
	 * once one is free, so at least one of the missilePoolSize entries must be inactive.
	 * missileFired is set first and stops later spawnWave launches.
	 */
	public void fireMissile() {
		missileFired = true;
		int spawn = 0;
		do {
			if (!missiles[nextMissileIndex].active) {
				missiles[nextMissileIndex].init(side);
				spawn = 1;
			} else {
				nextMissileIndex++;
				if (nextMissileIndex == missilePoolSize) {
					nextMissileIndex = 0;
				}
			}
		} while (spawn == 0);
	}

	/**
	 * Each call ends with one of three outcomes: a missile, one drop launch, or nothing when
	 * missileFired is set. It first needs an inactive drop slot, then draws random x values until
	 * one is positive and clears the central band. A rejected x leaves spawn at 0, so the loop
	 * draws again from the same slot.
	 */
	public void spawnWave() {
		int x, spawn = 0;
		do {
			if (!enemyBlasts[nextBlastIndex].active) {
				System.out.println("if part");
				// Gives 0 up to width - 2 * enemy width - 1. For example, with width 360, enemy
				// width 30 and bounds 150 and 210, x from 1 to 120 or from 210 to 299 is accepted.
				x = randomInt(GameState2.screenWidth - enemyImage.getWidth() * 2);
				if (x > 0 && (enemyImage.getWidth() + x <= GameConstants.leftBound || x >= GameConstants.rightBound)) {
					if (waveStep == wavesPerCycle && finalWave == false) {
						waveStep = 0;
						fireMissile();
						spawn = 1;
					} else {
						if (missileFired == false) {
							// A wave launches on its opening call and then on each call while
							// bombStep rises to bombCount. A bombCount of 3 gives four launches,
							// and the fourth sets waveActive.
							if (dropping) {
								bombStep++;
								if (bombStep == bombCount) {
									dropping = false;
									spawnReady = false;
									waveActive = true;
								}
							} else {
								// Opening a wave flips side, so consecutive waves come from
								// alternating sides.
								waveStep++;
								if (side == 1)
									side = 2;
								else
									side = 1;
								bombStep = 0;
								bombCount = randomInt(4);

								if (bombCount == 0)
									bombCount = 2;
								dropping = true;

								pendingBombs = bombCount;
							}

							enemyBlasts[nextBlastIndex].launch(x, side);
							spawn = 1;
						} else {
							spawn = 1;
						}
					}
				}
			} else {
				System.out.println("else part");
				nextBlastIndex++;
				if (nextBlastIndex == blastPoolSize) {
					nextBlastIndex = 0;
				}
			}
		} while (spawn == 0);
	}

	public void checkLevelEnd() {
		if (countdown >= 1) {
			playerRespawning = false;
			playerDying = true;
		}
	}

	/**
	 * Launches from the cursor slot without checking whether it is active, so once every slot is
	 * busy the oldest shot in the ring is reused.
	 */
	public void fireShot() {
		shots[nextShotIndex].launch(player.targetX, player.targetY, player.angle);
		nextShotIndex++;
		if (nextShotIndex == shotPoolSize) {
			nextShotIndex = 0;
		}
	}

	/**
	 * Layer A moves 1 px per frame and layer B 2 px, and both wrap once they pass backLayerA's
	 * width off the left edge. With width 360 and layer width 400, A returns to 360 at -401, and B
	 * at -402 returns to 360 + (-201), which is 159.
	 */
	public void updateAll() {
		backLayerAX--;
		if ((backLayerAX + backLayerA.getWidth()) >= 0) {
		} else {
			backLayerAX = this.width;
		}
		backLayerBX -= 2;
		if ((backLayerBX + backLayerA.getWidth()) >= 0) {
		} else {
			backLayerBX = this.width + (backLayerBX / 2);
		}
		for (int i = 0; i < enemyPoolSize; i++) {
			if (enemies[i].active) {
				enemies[i].update();
			}
		}

		for (int i = 0; i < shotPoolSize; i++) {
			if (shots[i].active) {
				shots[i].update();
			}
		}

		// Each drop that goes inactive during its own update is counted the same way as one shot
		// down in checkCollisions, draining pendingBombs before waveActive clears.
		for (int i = 0; i < blastPoolSize; i++) {
			if (enemyBlasts[i].active) {
				enemyBlasts[i].update();
				if (!enemyBlasts[i].active) {
					System.out.println("update call_22  == " + pendingBombs);
					if (pendingBombs == 0) {
						waveActive = false;
					} else {
						pendingBombs--;
					}
				}
			}
		}

		for (int i = 0; i < sparkPoolSize; i++) {
			if (sparks[i].active) {
				sparks[i].update();
			}
		}

		// In the final wave, missiles and bombers update every frame even when inactive.
		for (int i = 0; i < missilePoolSize; i++) {
			if (missiles[i].active || finalWave) {
				missiles[i].update();
			}
		}

		for (int i = 0; i < bomberPoolSize; i++) {
			if (bombers[i].active || finalWave) {
				bombers[i].update();
			}
		}

		// Collisions run after all movement so they test this frame's positions; the flank check
		// runs only until it has fired once.
		checkCollisions();

		if (edgeBattle == false) {
			checkFlanks();
		}
	}

	/**
	 * Counts settled active enemies on each side of leftBound, and anything at or right of it
	 * counts as right. The test runs after each enemy, so the first side to reach 4 wins. It sets
	 * edgeBattle so that it fires once, then arranges that group.
	 */
	public void checkFlanks() {
		int rCount = 0, lCount = 0;
		for (int i = 0; i < enemyPoolSize; i++) {
			if (enemies[i].active && enemies[i].settled) {
				if (enemies[i].posX <= GameConstants.leftBound) {
					lCount++;
				} else if (enemies[i].posX >= GameConstants.leftBound) {
					rCount++;
				}
			}
			if (lCount == 4 || rCount == 4) {
				edgeBattle = true;

				if (lCount == 4) {
					finalWave = true;
					arrangeLeftGroup();
				} else {
					finalWave = true;
					arrangeRightGroup();
				}
				break;
			}
		}
	}

	/**
	 * Flying enemies can be shot only while not settled. Each hit on an enemy, drop, missile or
	 * bomber adds 30 points and spawns a small explosion.
	 */
	public void checkCollisions() {
		for (int i = 0; i < enemyPoolSize; i++) {
			for (int j = 0; j < shotPoolSize; j++) {
				if (enemies[i].active && enemies[i].settled == false && shots[j].active) {
					if (enemies[i].collidesWith(shots[j], true)) {
						score = score + 30;

						enemies[i].destroy();
						shots[j].destroy();
						spawnBlast(enemies[i].posX, enemies[i].posY, false);

						playScreen.stopSounds();
					}
				}
			}
		}
		for (int i = 0; i < blastPoolSize; i++) {
			for (int j = 0; j < shotPoolSize; j++) {
				if (enemyBlasts[i].active && shots[j].active) {
					if (enemyBlasts[i].collidesWith(shots[j], false)) {
						score = score + 30;

						enemyBlasts[i].destroy();
						shots[j].destroy();
						spawnBlast(enemyBlasts[i].posX, enemyBlasts[i].posY - bombImage.getHeight(), false);
						playScreen.stopSounds();
						// A drop destroyed by a shot drains pendingBombs in the same way as one
						// that ends in updateAll, so a wave can finish either way.
						if (!enemyBlasts[i].active) {
							System.out.println("update call_11 == " + pendingBombs);
							if (pendingBombs == 0) {
								waveActive = false;
							} else {
								pendingBombs--;
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < missilePoolSize; i++) {
			for (int j = 0; j < shotPoolSize; j++) {
				if (missiles[i].active && shots[j].active) {
					if (missiles[i].collidesWith(shots[j], false)) {
						score = score + 30;

						missiles[i].destroy();
						shots[j].destroy();
						spawnBlast(missiles[i].posX, missiles[i].posY - missileImage.getHeight(), false);
						playScreen.stopSounds();
					}
				}
			}
		}

		for (int i = 0; i < bomberPoolSize; i++) {
			for (int j = 0; j < shotPoolSize; j++) {
				if (bombers[i].active && shots[j].active) {
					if (bombers[i].collidesWith(shots[j], false)) {
						score = score + 30;

						bombers[i].destroy();
						shots[j].destroy();
						spawnBlast(bombers[i].x - bomberImage.getHeight() / 2, bombers[i].y - bomberImage.getHeight() / 2, false);

						playScreen.stopSounds();
					}
				}
			}
		}

		// A bomber touching the player gives no points. It starts the respawning sequence in
		// updateGame, but only while time remains.
		for (int i = 0; i < bomberPoolSize; i++) {
			if (bombers[i].active) {
				if (bombers[i].collidesWith(player, false)) {
					playScreen.stopSounds();
					bombers[i].destroy();
					if (countdown >= 1) {
						playerDying = false;
						playerRespawning = true;
					}
				}
			}
		}
	}

	/**
	 * Sorts the whole pool by posX with the largest first, swapping entries. It then gives slots 1
	 * to 4 to settled enemies at or left of leftBound, so the rightmost of that group gets slot 1.
	 * Everything else in flight is cleared: unsettled enemies, shots, drops, missiles and bombers.
	 */
	public void arrangeLeftGroup() {
		for (int i = 0; i < enemyPoolSize - 1; i++) {
			for (int k = i + 1; k < enemyPoolSize; k++)
				if (enemies[i].posX < enemies[k].posX) {
					Enemy temp = enemies[i];
					enemies[i] = enemies[k];
					enemies[k] = temp;
				}
		}

		int count = 0;
		int slot = 1;
		while (count < enemyPoolSize) {
			if (enemies[count].settled && enemies[count].posX <= GameConstants.leftBound) {
				enemies[count].flankSlot = slot;
				++slot;
				enemies[count].flankReady = true;
				if (slot == 5) {
					break;
				}
			}
			count++;
		}

		for (int j = 0; j < enemyPoolSize; j++) {
			if (enemies[j].settled == false) {
				enemies[j].destroy();
			}
		}

		for (int k = 0; k < shotPoolSize; k++) {
			shots[k].destroy();
		}

		for (int l = 0; l < blastPoolSize; l++) {
			enemyBlasts[l].destroy();
		}

		for (int m = 0; m < missilePoolSize; m++) {
			missiles[m].destroy();
		}

		for (int m = 0; m < bomberPoolSize; m++) {
			bombers[m].destroy();
		}
	}

	/**
	 * Uses the same largest-first sort as arrangeLeftGroup, but hands out slots 4 down to 1 to
	 * settled enemies at or right of rightBound, so the rightmost gets slot 4. It stops once slot
	 * 1 has been given, then clears the same pools.
	 */
	public void arrangeRightGroup() {
		for (int i = 0; i < enemyPoolSize - 1; i++) {
			for (int k = i + 1; k < enemyPoolSize; k++)
				if (enemies[i].posX < enemies[k].posX) {
					Enemy temp = enemies[i];
					enemies[i] = enemies[k];
					enemies[k] = temp;
				}
		}

		int count = 0;
		int slot = 4;
		while (count < enemyPoolSize) {
			if (enemies[count].settled && enemies[count].posX >= GameConstants.rightBound) {
				enemies[count].flankSlot = slot;
				--slot;
				enemies[count].flankReady = true;
				if (slot == 0) {
					break;
				}
			}
			++count;
		}

		for (int j = 0; j < enemyPoolSize; j++) {
			if (enemies[j].settled == false) {
				enemies[j].destroy();
			}
		}

		for (int k = 0; k < shotPoolSize; k++) {
			shots[k].destroy();
		}

		for (int l = 0; l < blastPoolSize; l++) {
			enemyBlasts[l].destroy();
		}

		for (int m = 0; m < missilePoolSize; m++) {
			missiles[m].destroy();
		}

		for (int m = 0; m < bomberPoolSize; m++) {
			bombers[m].destroy();
		}
	}

	/**
	 * One frame of play. It ticks the countdown, runs a spawn check, steps the end sequences,
	 * applies the held steering, then moves everything and checks collisions. The outer catch
	 * swallows any exception, and the rest of that frame is skipped.
	 */
	public void updateGame() {
		try {
			if (running == true) {
				if (levelOver == false) {
					frameCounter++;
					// The countdown drops by one every (timeUnit - timeOffset) frames; for
					// example, a difference of 18 means one step every 18 frames. It pauses only
					// while playerDying and playerRespawning are both set. The difference must be
					// non-zero, otherwise the modulo throws and the outer catch drops the frame.
					if (frameCounter % (GameConstants.timeUnit - GameConstants.timeOffset) == 0
							&& !(playerDying && playerRespawning)) {
						countdown--;
					}
					if (countdown == 0) {
						levelOver = true;
					} else {

						// A spawn check launches a wave only when spawnReady is set and no wave is
						// active. Otherwise it sets spawnReady again, so a run that just ended
						// waits out one more check.
						if (cycleTimer % frequency == 0) {
							if (spawnReady && !waveActive) {
								spawnWave();
							} else {
								spawnReady = true;
							}
						}

						// From frame 9 to 15: sounds stop on 9 and 12, and 10 and 13 add a sound
						// and a blast at mid height. 11 and 14 add a blast a third of the way up.
						// Frame 15 destroys the player with a large blast at the top, and drawGame
						// then shows the crash image.
						if (playerDying) {
							deathTimer++;
							if (deathTimer >= 9) {
								try {
									if (deathTimer == 9 || deathTimer == 12) {
										playScreen.stopSounds();
									} else if (deathTimer == 10 || deathTimer == 13) {
										playScreen.stopSounds();
										playScreen.playSound((byte) 3);
										spawnBlast(player.startX, player.startY - playerImage.getHeight() / 2, false);
									} else if (deathTimer == 11 || deathTimer == 14) {
										spawnBlast(player.startX, player.startY - (playerImage.getHeight() / 3), false);
									} else if (deathTimer == 15) {
										playerDying = false;
										player.destroy();
										spawnBlast(player.startX, player.startY - playerImage.getHeight(), true);
									}
								} catch (Exception e) {
								}
							}
						}

						// The same pattern one frame at a time from deathTimer 1 to 7, ending with
						// the player destroyed at 7. It only runs through while deathTimer stays
						// within that range.
						if (playerRespawning) {
							deathTimer++;
							if (deathTimer >= 0) {
								try {
									if (deathTimer == 1 || deathTimer == 4) {
										playScreen.stopSounds();
										spawnBlast(player.startX, player.startY - (playerImage.getHeight() / 3), false);
									} else if (deathTimer == 2 || deathTimer == 5) {
										playScreen.stopSounds();
										playScreen.playSound((byte) 3);
										spawnBlast(player.startX, player.startY - playerImage.getHeight() / 2, false);
									} else if (deathTimer == 3 || deathTimer == 6) {
										spawnBlast(player.startX, player.startY - (playerImage.getHeight() / 3), false);
									} else if (deathTimer == 7) {
										playerRespawning = false;
										player.destroy();
										spawnBlast(player.startX, player.startY - playerImage.getHeight(), true);
									}
								} catch (Exception e) {
								}
							}
						}

						// The key press has already swung once in onKeyPressed. The first frame
						// here only marks steerActive, and the swing repeats on later frames until
						// onKeyReleased clears steering.
						if (this.steering) {
							if (!this.steerActive) {
								steerActive = true;
							} else if (steerDirection == 1) {
								player.swingLeft();
							} else {
								player.swingRight();
							}
						}
						updateAll();
						cycleTimer--;
						if (cycleTimer == 0) {
							cycleTimer = 400;
						}
					}
				} else {
					// After the countdown ends, timeUnit / 2 more frames pass before levelCleared
					// is set and the sound plays. A score above 0 also stops running.
					if (levelCleared == false) {
						clearFrames++;
						if (clearFrames == GameConstants.timeUnit / 2) {
							levelCleared = true;
							playScreen.stopSounds();
							playScreen.playSound((byte) 3);

							if (score > 0) {
								running = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void idleTick() {
	}

	/**
	 * Turns an x position into a free column, skipping the centre columns next to the player band.
	 * For example, with 15 columns of width 16, x 100 gives column 6, which moves to 5, and
	 * returns 83 if it is free. Otherwise it looks leftward, then rightward, within the same half.
	 * colNum must fall inside the array.
	 */
	public int pickColumn(int x) {
		int colW = digitImage.getWidth();

		int colNum = (x - 3) / colW;

		// always false; kept so the search loop can end
		boolean bReverseSearch = false;
		if (colNum == (columnOccupied.length / 2) - 1) {
			colNum = (columnOccupied.length / 2) - 2;
		}
		if (colNum == (columnOccupied.length / 2) + 1) {
			colNum = (columnOccupied.length / 2) + 2;
		}
		do {
			// Left half columns run from 0 to length/2 - 2 and return colW * col plus 3; a column
			// found by the leftward search returns plus 2.
			if (colNum <= (columnOccupied.length / 2) - 2) {
				if (columnOccupied[colNum] == 0) {
					columnOccupied[colNum] = 1;
					return (colW * colNum) + 3;
				}
				for (int j = colNum - 1; j >= 0; --j) {
					if (columnOccupied[j] == 0) {
						columnOccupied[j] = 1;
						return (colW * j) + 2;
					}
				}
				if (bReverseSearch == false) {
					for (int j = colNum + 1; j <= (columnOccupied.length / 2) - 2; ++j) {
						if (columnOccupied[j] == 0) {
							columnOccupied[j] = 1;
							return (colW * j) + 3;
						}
					}
				}
			} else if (colNum >= (columnOccupied.length / 2) + 1) {
				if (columnOccupied[colNum] == 0) {
					columnOccupied[colNum] = 1;
					return (colW * colNum) + (GameConstants.rightBound - (((columnOccupied.length / 2) + 1) * colW) + 2);
				}
				for (int j = colNum - 1; j >= (columnOccupied.length / 2) + 1; --j) {
					if (columnOccupied[j] == 0) {
						columnOccupied[j] = 1;
						return (colW * j) + (GameConstants.rightBound - (((columnOccupied.length / 2) + 1) * colW) + 2);
					}
				}
				if (bReverseSearch == false) {
					for (int j = colNum + 1; j < columnOccupied.length; ++j) {
						if (columnOccupied[j] == 0) {
							columnOccupied[j] = 1;
							return (colW * j) + (GameConstants.rightBound - (((columnOccupied.length / 2) + 1) * colW) + 2);
						}
					}
				}
			}
		} while (bReverseSearch == false);

		return 0;
	}

	/**
	 * Returns 0 to nBound - 1 by taking the absolute value of the remainder, which always stays
	 * below nBound. nBound must be positive, since 0 throws on the modulo.
	 */
	public int randomInt(int nBound) {
		int r = Math.abs(rng.nextInt() % nBound);
		return r;
	}

	/**
	 * The level counts as done when time is up, unless the dying and respawning flags are both set
	 * at once.
	 */
	public boolean isLevelDone(int iLevelNumber) {
		boolean bAllDone = false;
		if (countdown == 0) {
			if (!(playerDying && playerRespawning)) {
				bAllDone = true;
			}
		}
		return bAllDone;
	}

	/**
	 * Key 15 is ignored in states 26, 27, 21, 18 and 20. In states 7 and 19 it becomes 29, and in
	 * every other state it becomes 27. The later switches act on the mapped key.
	 */
	public void handleGameKey(int key) {
		if (key == 15) {
			if (GameState2.gameState == 26 || GameState2.gameState == 27 || GameState2.gameState == 21
					|| GameState2.gameState == 18 || GameState2.gameState == 20) {
				return;
			}

			if (GameState2.gameState != 7 && GameState2.gameState != 19) {
				key = 27;
			} else {
				key = 29;
			}
		}

		// State 7 is name entry: 29 confirms and returns to the menu with a fresh level 1, and
		// every other key goes to the high score entry.
		if (GameState2.gameState == 7) {
			switch (key) {
			case 29:
				MenuScreen.cursor = 0;
				GameState2.selectedItem = 0;
				startLevel();
				GameState2.highScores.save();
				changeState(1, true);
				break;
			default:
				// map key codes onto digit characters for name entry
				if (key == 16) {
					key = 48;
				}
				if (key == 17) {
					key = 49;
				}
				if (key == 18) {
					key = 50;
				}
				if (key == 19) {
					key = 51;
				}
				if (key == 20) {
					key = 52;
				}
				if (key == 21) {
					key = 53;
				}
				if (key == 22) {
					key = 54;
				}
				if (key == 23) {
					key = 55;
				}
				if (key == 24) {
					key = 56;
				}
				if (key == 25) {
					key = 57;
				}
				// Key 3 is sent on as the character code of '#', and hashPressed is set before the
				// key is passed on.
				if (key == 3) {
					key = 35;
					GameState2.highScores.hashPressed = true;
				}
				GameState2.highScores.handleKey(key);
				break;
			}
		} else {
			switch (key) {
			// Key 21 acts per state: it fires in play, submits scores in state 9, opens the panel
			// in state 11, and in state 19 saves and rebuilds the level before asking to confirm
			// in state 27.
			case 21: {
				switch (GameState2.gameState) {
				case 4:
					if (!levelCleared) {
						fireShot();
					}
					break;
				// The score steps run unless lastError is "YES". The score is submitted only when
				// midn is a non-empty string, and the board is loaded either way.
				case 9:
					if (!ScoreClient.lastError.equals("YES")) {
						gameCanvas.scoreClient.fetchMidn();
						if (ScoreClient.midn != null && ScoreClient.midn.length() > 0) {
							gameCanvas.scoreClient.submitScore(GameState2.highScores.name, "" + GameState2.highScores.currentScore);
						}
						gameCanvas.scoreClient.loadScoreBoard();
					}
					break;
				case 11:
					GameState2.gameState = 12;
					MenuPanel.panelState = 12;
					menuPanel.open();
					break;
				case 18:
					GameState2.gameState = 26;
					break;
				case 19:
					GameState2.gameState = 27;
					confirmPending = true;
					GameState2.highScores.save();
					nextLevel();
					break;
				case 20:
					GameState2.highScores.start(score);
					GameState2.gameState = 7;
					System.out.println("Before   LEVELLLLLLLLLLLLLLLLLLLLLLLL == " + currentLevel);
					startLevel();
					GameState2.highScores.save();
					System.out.println("After   LEVELLLLLLLLLLLLLLLLLLLLLLLL == " + currentLevel);
					break;
				case 25:
					if (key != 21 && key != 8) {
						confirmPending = true;
						GameState2.gameState = 27;
					}
					break;
				case 26:
					GameState2.gameState = 4;
					nextLevel();
					break;
				case 27:
					// In state 27 with confirmPending set, the selected level is loaded and play
					// resumes at its time; without confirmation it just returns to play.
					if (confirmPending) {
						confirmPending = false;
						GameState2.highScores.load();
						currentLevel = GameState2.selectedLevel;
						// As on the soft key, a level past 8 starts again at 1.
						if (currentLevel > 8) {
							currentLevel = 1;
						}
						if (GameMIDlet.altTimings) {
							countdown = GameConstants.altLevelTimes[currentLevel - 1];
						} else {
							countdown = GameConstants.levelTimes[currentLevel - 1];
						}
						nextLevel();
						GameState2.gameState = 4;
					} else {
						GameState2.gameState = 4;
					}
					break;
				default:
					break;
				}
			}
				break;
			case 27: {
				switch (GameState2.gameState) {
				// In play, key 27 goes to the pause menu in state 2. After the level is cleared it
				// leaves only when score is 0, releasing the images and resetting the menu.
				case 4:
					if (!levelCleared) {
						GameState2.gameState = 2;
						break;
					}
					if (score == 0) {
						currentLevel = 1;
						score = 0;
						releaseImages();
						MenuScreen.reset();
						GameState2.highScores.save();
						changeState(1, true);
						GameState2.menuMode = 1;
					}
					break;
				case 9:
					if (!ScoreClient.lastError.equals("YES")) {
						gameCanvas.scoreClient.fetchMidn();
						if (ScoreClient.midn != null && ScoreClient.midn.length() > 0) {
							gameCanvas.scoreClient.submitScore(GameState2.highScores.name, "" + GameState2.highScores.currentScore);
						}
						gameCanvas.scoreClient.loadScoreBoard();
					}
					break;
				case 11:
					GameState2.gameState = 12;
					MenuPanel.panelState = 12;
					menuPanel.open();
					break;
				case 18:
					GameState2.gameState = 26;
					break;
				case 19:
					GameState2.gameState = 27;
					confirmPending = true;
					nextLevel();
					break;
				case 20:
					GameState2.highScores.start(score);
					GameState2.gameState = 7;
					startLevel();
					break;
				case 25:
					if (key != 21 && key != 8) {
						confirmPending = true;
						GameState2.gameState = 27;
					}
					break;
				case 26:
					GameState2.gameState = 4;
					nextLevel();
					break;
				case 27:
					if (confirmPending) {
						confirmPending = false;
						GameState2.highScores.load();
						// A selection at or below 1, with the current level also at or below 1,
						// stays at level 1; any other selection past 8 wraps to 1.
						if (currentLevel <= 1 && GameState2.selectedLevel <= 1) {
							currentLevel = 1;
						} else {
							currentLevel = GameState2.selectedLevel;
							if (currentLevel > 8) {
								currentLevel = 1;
							}
						}
						if (GameMIDlet.altTimings) {
							countdown = GameConstants.altLevelTimes[currentLevel - 1];
						} else {
							countdown = GameConstants.levelTimes[currentLevel - 1];
						}
						nextLevel();
						GameState2.gameState = 4;
					} else {
						GameState2.gameState = 4;
					}
					break;
				default:
					break;
				}
			}
				break;
			// Key 29 backs out. States 9, 12 and 19 close the panel, ask for a menu reload and
			// return to state 1. State 25 moves on to 27 and saves, and state 27 starts level 1
			// again.
			case 29: {
				switch (GameState2.gameState) {
				case 9:
					GameState2.menuOffset = 0;
					menuPanel.active = false;
					menuPanel.content = null;
					GameState2.reloadMenu = true;
					MenuScreen.cursor = 0;
					GameState2.selectedItem = 0;
					changeState(1, true);
					break;
				case 11:
					MenuScreen.cursor = 0;
					GameState2.selectedItem = 0;
					changeState(1, true);
					break;
				case 12:
					GameState2.menuOffset = 0;
					menuPanel.active = false;
					menuPanel.content = null;
					GameState2.reloadMenu = true;
					MenuScreen.cursor = 0;
					GameState2.selectedItem = 0;
					changeState(1, true);
					break;
				case 19:
					GameState2.menuOffset = 0;
					menuPanel.active = false;
					menuPanel.content = null;
					GameState2.reloadMenu = true;
					MenuScreen.cursor = 0;
					GameState2.selectedItem = 0;
					changeState(1, true);
					break;
				case 25:
					GameState2.gameState = 27;
					GameState2.highScores.save();
					break;
				case 27:
					startLevel();
					GameState2.gameState = 4;
					break;
				default:
					break;
				}
			}
				break;
			default:
				break;
			}
		}
	}

	public void noteMenuKey() {
	}

	/**
	 * Key 15 is treated as back. On page 2 the up and down keys scroll the text; on other pages
	 * they move the list cursor.
	 */
	public void handleMenuKey(int key) {
		if (key == 15) {
			key = 29;
		}
		switch (key) {
		case 1:
		case 18: {
			if (menuIndex == 2) {
				playScreen.textPanel.scroll(true);
			} else {
				menuManager.moveUp(menuIndex);
			}
		}
			break;
		case 6:
		case 24: {
			if (menuIndex == 2) {
				playScreen.textPanel.scroll(false);
			} else {
				menuManager.moveDown(menuIndex);
			}
		}
			break;
		case 21:
		case 27: {
			handleMenuSelect(key);
		}
			break;
		case 29: {
			updateMenuSelection();
		}
			break;
		default:
			break;
		}
	}

	public void noteMenuSelect() {
	}

	/**
	 * Records PlayScreen.hitSlot as the item selected on this page. Page 0 maps the item to an
	 * action id, ignoring -1 and -2. Actions 8 and 9 toggle sound and swap soundItem, so that page
	 * 0 next shows the other choice. Action 18 starts the game.
	 */
	public void handleMenuSelect(int key) {
		menuManager.items[menuIndex].selected = (byte) PlayScreen.hitSlot;

		boolean gameStarted = false;
		switch (menuIndex) {
		case 0: {
			int actionId = menuManager.entries[menuManager.items[menuIndex].selected].textId;
			if (actionId != -1 && actionId != -2) {
				switch (actionId) {
				case 8:
					GameState2.soundItem = 9;
					PlayScreen.soundEnabled = false;
					playScreen.stopSounds();
					break;
				case 9:
					GameState2.soundItem = 8;
					PlayScreen.soundEnabled = true;
					playScreen.stopSounds();
					playScreen.playSound((byte) 2);
					break;
				case 18:
					GameState2.timer.reset();
					MenuScreen.startGame();
					GameState2.gameState = 4;
					gameStarted = true;
					break;
				default:
					break;
				}
			}
		}
			break;
		case 3:
			// On page 3, keys 8 and 21 are ignored. Any other key leaves the screen for state 1
			// and releases the images first.
			if (key == 8 || key == 21) {
				return;
			}
			noteSelectedIndex();
			MenuScreen.cursor = 0;
			GameState2.selectedItem = 0;
			releaseImages();
			changeState(1, true);
			break;
		default:
			break;
		}

		// Unless a game just started, a page with a linked target shows it, resetting that page's
		// items only when the target is a different page.
		if (gameStarted == false) {
			if (menuManager.hasValue(menuIndex)) {
				int clusterIndex = menuManager.getValue(menuIndex);
				showMenuPage(clusterIndex, clusterIndex != menuIndex);
			}
		}
	}

	public void noteSelectedIndex() {
	}

	/**
	 * Scans the explosion ring for an inactive entry; the loop ends only when one is free. large
	 * is passed on to the explosion's launch.
	 */
	public void spawnBlast(int x, int y, boolean large) {
		int start = 0;
		while (start == 0) {
			if (!sparks[nextSparkIndex].active) {
				sparks[nextSparkIndex].launch(x, y, large);
				start = 1;
			} else {
				nextSparkIndex++;
				if (nextSparkIndex == sparkPoolSize) {
					nextSparkIndex = 0;
				}
			}
		}
	}

	@Override
	public void onActivate(boolean wasPushed) {
		if (!wasPushed) {
			menuPanel = new MenuPanel(gameCanvas);

			menuManager = new ListMenu(gameCanvas, GameMIDlet.menuLabels.length);
			menuManager.init(7, 4);

			showMenuPage(0, true);
			lastMenuIndex = 0;

			noteMenuKey();
			running = true;
			loadLevelImages();
		} else if (GameState2.gameState == 4) {
			GameState2.gameState = 2;
		}
	}

	/**
	 * A target of -1 means page 0 with its items reset. The page content is set only for pages 0,
	 * 2 and 3.
	 */
	public void showMenuPage(int targetIndex, boolean resetItems) {
		PlayScreen.font.setGlyphs(PlayScreen.uiSprites);

		if (targetIndex == -1) {
			previousMenuIndex = 0;
			menuIndex = 0;
			targetIndex = 0;
			resetItems = true;
		}
		previousMenuIndex = menuIndex;

		menuIndex = targetIndex;
		menuManager.setVisibleRows(7);
		menuManager.setLayoutMode(0);

		if (resetItems) {
			menuManager.items[targetIndex].reset();
		}

		menuManager.setColumns(5);

		switch (targetIndex) {
		case 0: {
			// Page 0 items are start, the sound toggle, 11 and 19. Their targets are -1, 0, 2 and
			// 3, since targets[1] keeps the default 0.
			int[] actions = { 18, GameState2.soundItem, 11, 19 };
			int[] targets = new int[4];
			targets[0] = -1;
			targets[2] = 2;
			targets[3] = 3;

			int actionIndex = actions.length;
			menuManager.setItems(targetIndex, actions, targets, -1, -1, actionIndex, -1, -1, -1, -1);

			menuManager.layoutItems(targetIndex, actions, actionIndex);
			break;
		}
		case 2: {
			playScreen.stopSounds();
			// Lines fit at 1.25 line heights each. For example, height 320 and lineHeight 16 give
			// 290 / 20, which is 14 lines.
			int maxLines = (GameState2.screenHeight - 30)
					/ (GameState2.lineHeight + (GameState2.lineHeight >> 2));
			String text = PlayScreen.textTable.getText(44);
			playScreen.textPanel.setText(text, maxLines, false);
			menuManager.setItems(targetIndex, null, null, 11, -1, 0, -1, 0, -1, 1);
			break;
		}
		case 3: {
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(39),
					GameState2.screenWidth - (ListMenu.padding << 2));
			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			// Page 3 is twice the text height plus two paddings tall and is centred by
			// scrollOffset. For example, three lines of height 12 with padding 8 give 88.
			ListMenu.menuHeight = (PlayScreen.font.stringHeight("A") * PlayScreen.textBox.getLineCount() << 1)
					+ (ListMenu.padding << 1);
			ListMenu.scrollOffset = GameState2.screenHeight - ListMenu.menuHeight >> 1;
			menuManager.setItems(targetIndex, null, null, -1, -1, 0, -1, 0, 2, 3);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void destroy() {
	}

	/**
	 * Keys act only after loading ends. After the state handler, a key other than 27 in a paused,
	 * uncleared game just resumes running. Otherwise keys 2 and 20 or 5 and 22 swing once at once
	 * and start the held steering.
	 */
	@Override
	public void onKeyPressed(int key) {
		if (!loading) {
			switch (GameState2.gameState) {
			case 2:
				handleMenuKey(key);
				break;
			default:
				handleGameKey(key);
				break;
			}
			if (!levelCleared && key != 27 && !running) {
				running = true;
			} else {
				switch (key) {
				case 2:
				case 20:
					steerDirection = 1;
					steering = true;
					steerActive = false;
					if (steering) {
						player.swingLeft();
					}
					break;
				case 5:
				case 22:
					steerDirection = 2;
					steering = true;
					steerActive = false;
					if (steering) {
						player.swingRight();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Draws drops, then settled enemies, then flying ones, explosions, missiles and bombers, so
	 * explosions cover enemies. Settled enemies are drawn whether or not they are active.
	 */
	public void drawEnemies(Graphics g) {
		for (int i = 0; i < blastPoolSize; i++) {
			if (enemyBlasts[i].active) {
				enemyBlasts[i].draw(g);
			}
		}
		for (int i = 0; i < enemyPoolSize; i++) {
			if (enemies[i].settled) {
				enemies[i].draw(g);
			}
		}
		for (int i = 0; i < enemyPoolSize; i++) {
			if (enemies[i].active && !enemies[i].settled) {
				// The alternate flying sprite picks its upper image while posY is above a third of
				// the screen width, and its lower image otherwise.
				if (enemies[i].altSprite) {
					if (enemies[i].posY < GameState2.screenWidth / 3) {
						g.drawImage(enemyUpperImage, enemies[i].posX, enemies[i].posY, 20);
					} else {
						g.drawImage(enemyLowerImage, enemies[i].posX, enemies[i].posY, 20);
					}
				} else {
					g.drawImage(enemyImage, enemies[i].posX, enemies[i].posY, 20);
				}
			}
		}
		for (int i = 0; i < sparkPoolSize; i++) {
			if (sparks[i].active) {
				try {
					// The explosion frame indexes explosionImages directly; a frame outside 0 to 5
					// is caught here and draws nothing.
					g.drawImage(explosionImages[sparks[i].frame], sparks[i].posX, sparks[i].posY, 20);
				} catch (Exception e) {
				}
			}
		}
		for (int i = 0; i < missilePoolSize; i++) {
			if (missiles[i].active || finalWave) {
				missiles[i].draw(g);
			}
		}
		for (int i = 0; i < bomberPoolSize; i++) {
			if (bombers[i].active || finalWave) {
				bombers[i].draw(g);
			}
		}
	}

	public void drawShots(Graphics g) {
		for (int i = 0; i < shotPoolSize; i++) {
			if (shots[i].active) {
				if (shots[i].angle < 90) {
					g.drawImage(bulletImage, shots[i].x, shots[i].y, 20);
				} else {
					g.drawImage(bulletImage, shots[i].x, shots[i].y, 20);
				}
			}
		}
	}

	/**
	 * Each frame adds one tick, or 5%, until 100 is reached, then loading clears and the ticks
	 * reset.
	 */
	public void drawLoading(Graphics g) {
		g.setColor(1777442);
		g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		this.loadPercent = GameState2.loadingTicks * 100 / 20;
		if (this.loadPercent >= 100) {
			this.loadPercent = 100;
		}
		g.setColor(16777215);
		// The width is rounded down to hundreds plus 4. For example, 360 gives a bar 304 wide at x
		// 28, and the fill grows by 304 / 100, which is 3 px per percent, up to 300.
		int barWidth = GameState2.screenWidth / 100 * 100 + 4;
		int barY = GameState2.screenHeight - 15 * 2 - 10;
		int barX = GameState2.screenWidth - barWidth >> 1;
		g.setColor(15329515);
		PlayScreen.fillRoundedRect(g, barX, barY, barWidth, 15, 15, 15);
		g.setColor(1777442);
		PlayScreen.fillRoundedRect(g, barX + 1, barY + 1, barWidth - 2, 15 - 2, 15 - 2, 15 - 2);
		g.setColor(63231);
		int percent = this.loadPercent;
		PlayScreen.fillRoundedRect(g, barX + 2, barY + 2, barWidth / 100 * percent, 15 - 4, 15 - 4, 15 - 4);
		if (this.loadPercent < 100) {
			GameState2.loadingTicks++;
		} else {
			loading = false;
			noteMenuSelect();
			this.loadPercent = 0;
			GameState2.loadingTicks = 0;
		}
	}

	public void drawMessage(Graphics g) {
		g.setColor(1777442);
		g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
		PlayScreen.font.drawString(g, PlayScreen.textTable.getText(41), GameState2.screenWidth >> 1,
				(GameState2.screenHeight >> 1) - 10 * 1, 17);
		g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		gameCanvas.drawLabels(2, 3, g, false);
	}

	public void drawIdle(Graphics g) {
	}

	/**
	 * Picks what to draw from GameState2.gameState. States 4 and 23 also run the game logic, and
	 * page 2 of the menu draws the game behind the menu only on menu pages 1 and 3.
	 */
	public void drawScreen(Graphics g) {
		switch (GameState2.gameState) {
		case 1:
			drawGame(g);
			break;
		case 2:
			if (menuIndex == 1 || menuIndex == 3) {
				drawGame(g);
			}
			menuManager.paintMenu(g, menuIndex);
			break;
		case 4:
		case 23:
			idleTick();
			// Time running out is noticed before the update, so the last frame is drawn without
			// advancing. The level then moves on after that draw.
			if (!levelEndPending && isLevelDone(countdown)) {
				levelEndPending = true;
			}
			if (!levelEndPending) {
				updateGame();
			}
			drawGame(g);
			if (levelEndPending) {
				levelEndPending = false;
				GameState2.gameState = 18;
				clearTimer = 0;
				// The countdown is refilled from the level just finished, before the increment;
				// nextLevel sets the new level's time later.
				if (GameMIDlet.altTimings) {
					countdown = GameConstants.altLevelTimes[currentLevel - 1];
				} else {
					countdown = GameConstants.levelTimes[currentLevel - 1];
				}
				currentLevel++;
				GameState2.highScores.save();
				// Past level 8 the game shows the final result in state 20 and wraps back to level
				// 1.
				if (currentLevel > 8) {
					System.out.println("llllllllllllllllllllllll  >>>>   " + currentLevel);
					GameState2.gameState = 20;
					currentLevel = 1;
				}
			}
			break;
		case 6:
		case 8:
			drawIdle(g);
			break;
		case 7:
			gameCanvas.drawBackground(g);
			GameState2.highScores.update();
			GameState2.highScores.render(g);
			break;
		case 9:
			GameState2.highScores.paint(g, GameState2.gameState);
			break;
		case 11:
			playScreen.stopSounds();
			drawMessage(g);
			break;
		case 12:
			menuPanel.draw(g);
			break;
		case 18:
			drawLevelResult(g);
			break;
		case 19:
			drawGameOver(g);
			break;
		case 20:
			drawLevelResult(g);
			break;
		case 21:
			drawGame(g);
			idleTick();
			break;
		case 25: {
			g.setColor(1777442);
			g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(50),
					GameState2.screenWidth - (ListMenu.padding << 1));
			int textHeight = (GameState2.panelGap << 1) + PlayScreen.textBox.getHeight();
			int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
			PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
					textY + PlayScreen.font.charHeight('R'), 17);
			g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
			gameCanvas.drawLabels(2, 3, g, false);
			break;
		}
		case 26:
			drawLevelIntro(g);
			break;
		case 27:
			drawResume(g);
			break;
		default:
			break;
		}
	}

	public void drawGameOver(Graphics g) {
		drawBackdrop(g, panelWidth, panelHeight);
		PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
		PlayScreen.font.drawString(g, PlayScreen.textTable.getText(49), GameState2.screenWidth >> 1,
				GameState2.screenHeight - GameState2.lineHeight >> 1, 17);
		gameCanvas.drawLabels(42, 5, g, false);
	}

	/**
	 * Selected levels past 8 show text 56, and all others show text 55. The labels are drawn even
	 * on a skipped call.
	 */
	public void drawLevelResult(Graphics g) {
		if (skipNextDraw) {
			skipNextDraw = false;
		} else {
			drawBackdrop(g, panelWidth, panelHeight);
			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			if (GameState2.selectedLevel > 8) {
				PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(56),
						GameState2.screenWidth - GameConstants.outerInset * 2 - 10);
				int textHeight = (GameState2.panelGap << 1) + PlayScreen.textBox.getHeight();
				int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
				PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
						textY + PlayScreen.font.charHeight('R'), 17);
			} else {
				PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(55),
						GameState2.screenWidth - GameConstants.outerInset * 2 - 10);
				int textHeight = (GameState2.panelGap << 1) + PlayScreen.textBox.getHeight();
				int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
				PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
						textY + PlayScreen.font.charHeight('R'), 17);
			}
		}
		gameCanvas.drawLabels(47, -1, g, false);
	}

	/**
	 * Selected levels 2 to 7 use text 53, level 8 uses text 54, and the rest use text 52. The
	 * level number sits below the wrapped text, which is centred on the screen.
	 */
	public void drawLevelIntro(Graphics g) {
		drawBackdrop(g, panelWidth, panelHeight + (panelHeight >> 1));
		PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
		if (GameState2.selectedLevel > 1 && GameState2.selectedLevel < 8) {
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(53),
					GameState2.screenWidth - GameConstants.outerInset * 2);
			int gap = GameState2.panelGap << 1;
			int textHeight = PlayScreen.textBox.getHeight() + gap;
			int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
			PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
					PlayScreen.font.charHeight('R') + textY, 17);
			PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "   " + GameState2.selectedLevel,
					GameState2.screenWidth >> 1, textY + textHeight, 17);
		} else if (GameState2.selectedLevel == 8) {
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(54),
					GameState2.screenWidth - GameConstants.outerInset * 2);
			int gap = GameState2.panelGap << 1;
			int textHeight = PlayScreen.textBox.getHeight() + gap;
			int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
			PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
					PlayScreen.font.charHeight('R') + textY, 17);
			PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "   " + GameState2.selectedLevel,
					GameState2.screenWidth >> 1, textY + textHeight, 17);
		} else {
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(52),
					GameState2.screenWidth - GameConstants.outerInset * 2);
			int gap = GameState2.panelGap << 1;
			int textHeight = PlayScreen.textBox.getHeight() + gap;
			int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
			PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
					PlayScreen.font.charHeight('R') + textY, 17);
			PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "  1",
					GameState2.screenWidth >> 1, textY + textHeight, 17);
		}
		gameCanvas.drawLabels(47, -1, g, false);
	}

	/**
	 * Shows the same intro texts as drawLevelIntro while a confirmation is pending; otherwise it
	 * always shows the level 1 text.
	 */
	public void drawResume(Graphics g) {
		drawBackdrop(g, panelWidth, panelHeight + (panelHeight >> 1));
		PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
		if (confirmPending) {
			if (GameState2.selectedLevel > 1 && GameState2.selectedLevel < 8) {
				PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(53),
						GameState2.screenWidth - GameConstants.outerInset * 2);
				int gap = GameState2.panelGap << 1;
				int textHeight = PlayScreen.textBox.getHeight() + gap;
				int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
				PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
						PlayScreen.font.charHeight('R') + textY, 17);
				PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "   " + GameState2.selectedLevel,
						GameState2.screenWidth >> 1, textY + textHeight, 17);
			} else if (GameState2.selectedLevel == 8) {
				PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(54),
						GameState2.screenWidth - GameConstants.outerInset * 2);
				int gap = GameState2.panelGap << 1;
				int textHeight = PlayScreen.textBox.getHeight() + gap;
				int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
				PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
						PlayScreen.font.charHeight('R') + textY, 17);
				PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "   " + GameState2.selectedLevel,
						GameState2.screenWidth >> 1, textY + textHeight, 17);
			} else {
				PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(52),
						GameState2.screenWidth - GameConstants.outerInset * 2);
				int gap = GameState2.panelGap << 1;
				int textHeight = PlayScreen.textBox.getHeight() + gap;
				int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
				PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
						PlayScreen.font.charHeight('R') + textY, 17);
				PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "  1",
						GameState2.screenWidth >> 1, textY + textHeight, 17);
			}
		} else {
			PlayScreen.textBox.wrapText(PlayScreen.font, PlayScreen.textTable.getText(52),
					GameState2.screenWidth - GameConstants.outerInset * 2);
			int gap = GameState2.panelGap << 1;
			int textHeight = PlayScreen.textBox.getHeight() + gap;
			int textY = (GameState2.screenHeight >> 1) - (textHeight >> 1);
			PlayScreen.textBox.draw(g, GameState2.screenWidth - PlayScreen.textBox.getWidth() >> 1,
					PlayScreen.font.charHeight('R') + textY, 17);
			PlayScreen.font.drawString(g, PlayScreen.textTable.getText(57) + "  1",
					GameState2.screenWidth >> 1, textY + textHeight, 17);
		}
		gameCanvas.drawLabels(47, -1, g, false);
	}

	/**
	 * Back moves to the page linked as the current page's action, if there is one, without
	 * resetting its items.
	 */
	public void updateMenuSelection() {
		if (menuManager.hasAction(menuIndex)) {
			showMenuPage(menuManager.getAction(menuIndex), false);
		}
	}

	/**
	 * Draws the background, the player, enemies and HUD during play. After levelCleared is set it
	 * shows the score and goes to state 19 when the score is above 0, or the end panel when it is
	 * 0.
	 */
	public void drawGame(Graphics g) {
		if (showEffects == true) {
			playScreen.drawLoadingDots(g);
		}

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.width, this.height);

		g.setColor(0, 0, 0);
		g.drawImage(groundImage, GameState2.screenWidth / 2,
				GameState2.screenHeight - bottomImage.getHeight() + 60, 33);
		g.drawImage(bottomImage, GameState2.screenWidth / 2, GameState2.screenHeight, 33);
		// Levels 3 and 7 load no back layers, so drawing them is skipped there.
		if (currentLevel != 3 && currentLevel != 7) {
			g.drawImage(backLayerA, backLayerAX, hudImage.getHeight(), 20);
			g.drawImage(backLayerB, backLayerBX, hudImage.getHeight() + backLayerA.getHeight(), 20);
		}
		if (levelCleared && score == 0) {
			GameState2.gameState = 19;
		}

		if (levelCleared == false) {
			drawShots(g);

			if (player.active) {
				drawShots(g);

				g.drawImage(playerImage, player.startX, player.startY, 20);
				// thruster sheet holds 8 frames, picked by the current angle
				if (player.angle >= 90) {
					// The sheet is 8 frames wide and 2 rows tall, and the clip shows one frame. At
					// angle 90 or more, the top row frame is (angle - 90) / 10, so 120 shows frame
					// 3. Below 90 the bottom row is used, shifted one frame further: angle 50
					// gives i = 3 and shows frame 4.
					int i = (player.angle - 90) / 10;
					g.setClip(player.startX + GameConstants.thrusterRightX, player.startY - GameConstants.thrusterY,
							thrusterImage.getWidth() / 8,
							thrusterImage.getHeight() / 2);
					g.drawImage(thrusterImage, i * -1 * thrusterImage.getWidth() / 8 + player.startX + GameConstants.thrusterRightX,
							player.startY - GameConstants.thrusterY, 20);
				} else {
					int i = (player.angle - 20) / 10;
					g.setClip(player.startX - GameConstants.thrusterLeftX, player.startY - GameConstants.thrusterY,
							thrusterImage.getWidth() / 8,
							thrusterImage.getHeight() / 2);
					int frameWidth = thrusterImage.getWidth() / 8;
					g.drawImage(thrusterImage, (i * thrusterImage.getWidth() / 8 + frameWidth) * -1 + player.startX - GameConstants.thrusterLeftX,
							-thrusterImage.getHeight() / 2 + player.startY - GameConstants.thrusterY, 20);
				}
				// The clip is reset to the whole screen so the pointer, enemies and HUD are not
				// cut to the thruster frame.
				g.setClip(0, 0, this.width, this.height);

				g.drawImage(pointerImage, player.startX + GameConstants.pointerOffsetX,
						player.startY + GameConstants.pointerOffsetY, 20);
			} else {

				// Once the player is inactive, the crash image replaces it and levelCleared ends
				// play on the next frame.
				g.drawImage(crashImage, player.startX, player.startY, 20);

				levelCleared = true;
			}

			drawEnemies(g);

			g.drawImage(hudImage, 0, 0, 20);

			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			PlayScreen.font.drawString(g, PlayScreen.textTable.getText(38) + " :" + " " + score,
					GameState2.screenWidth >> 1, hudImage.getHeight() / 6, 20);

			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			// The countdown is drawn in the HUD, centred on one eighth of the HUD width and
			// vertically centred on its height.
			PlayScreen.font.drawString(g, "" + countdown, hudImage.getWidth() / 8,
					hudImage.getHeight() / 2 - PlayScreen.font.getHeight() / 2, 17);
		} else {

			PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
			BitmapFont font = PlayScreen.font;
			String text = " " + score;
			int centerX = GameState2.screenWidth >> 1;
			font.drawString(g, text, GameConstants.scoreOffsetX + centerX, GameConstants.scoreY, 17);

			if (score > 0) {
				GameState2.gameState = 19;
			} else {
				drawBackdrop(g, panelWidth, panelHeight);

				PlayScreen.font.setGlyphs(PlayScreen.uiSprites);
				PlayScreen.font.drawString(g, PlayScreen.textTable.getText(49), GameState2.screenWidth >> 1,
						GameState2.screenHeight - GameState2.lineHeight >> 1, 17);
			}
		}

		drawHud(g);
	}

	/**
	 * Scans the enemy ring from the cursor for an inactive entry and launches it at x and y. The
	 * loop ends only when one is free.
	 */
	public void spawnEnemyAt(int x, int y) {
		int start = 0;
		while (start == 0) {
			if (!enemies[nextEnemyIndex].active) {
				enemies[nextEnemyIndex].launch(x, y);
				start = 1;
			} else {
				nextEnemyIndex++;
				if (nextEnemyIndex == enemyPoolSize) {
					nextEnemyIndex = 0;
				}
			}
		}
	}

	/**
	 * Fills the arc sprite pool from nextBomberIndex, which pairs with the bombers array rather
	 * than the missiles, and ends only when an entry is free.
	 */
	public void spawnMissileAt(int x, int y) {
		int start = 0;
		while (start == 0) {
			if (!bombers[nextBomberIndex].active) {
				bombers[nextBomberIndex].launch(x, y);
				if (bombArmed && !finalWave) {
					bombArmed = false;
					playScreen.stopSounds();
					playScreen.playSound((byte) 1);
				}
				start = 1;
			} else {
				nextBomberIndex++;
				if (nextBomberIndex == bomberPoolSize) {
					nextBomberIndex = 0;
				}
			}
		}
	}
}
