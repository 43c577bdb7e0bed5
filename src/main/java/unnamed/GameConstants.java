package unnamed;

public class GameConstants {
   public static int frameCounterA = 0;

   public static int frameCounterB = 0;

   public static int frameCounterC = 0;

   /**
    * Each level's countdown, one entry per level; the second table is for the Alt-Timings header.
    * Both tables have 8 entries and must stay the same length.
    */
   public static final int[] levelTimes = { 30, 35, 40, 45, 50, 55, 60, 65 };
   
   public static final int[] altLevelTimes = { 5, 5, 5, 5, 5, 5, 5, 5 };
   
   public static int overlayX = 10;
   
   public static int rowGap = 2;
   
   public static int spawnInterval = 5;
   
   public static int bufferSize = 3;
   
   public static int stepSize = 5;
   
   /**
    * Computed once at class load as 5 + 3 = 8. Later changes to stepSize or bufferSize do not
    * update it.
    */
   public static int totalStep = stepSize + bufferSize;
   
   public static int topMargin = 40;
   
   public static int bottomMargin = 40;
   
   public static int arcScale = 5;
   
   public static int startOffset = 20;
   
   public static int edgeMargin = 40;
   
   public static int hudHeight = 20;
   
   public static int shotStep = 16;
   
   public static int maxHeight = 100;
   
   public static int midHeight = 75;
   
   public static int lowHeight = 35;
   
   public static int wideWidth = 120;
   
   public static int screenWidth = 192;
   
   public static int smallSize = 20;
   
   public static int mediumSize = 45;
   
   public static int iconSize = 26;
   
   public static int padding = 15;
   
   public static int rowHeight = 36;
   
   public static int gapSize = 30;
   
   public static int panelWidth = 55;
   
   public static int slideTargetOffset = 25;
   
   public static int minSize = 5;
   
   public static int lineGap = 11;
   
   public static int enemyShotSpeed = 9;
   
   public static int slideSpeed = 7;
   
   public static int slideOffsetY = 10;

   /** The player's column; set from the screen and the gun's width. */
   public static int leftBound, rightBound;

   /** Countdown steps every timeUnit - timeOffset frames, about a second. */
   public static int timeUnit = 20;

   public static int timeOffset = 6;

   public static int outerInset = 10;

   public static int innerInset = 12;

   public static int cornerRadius = 10;

   public static int boxPadding = 20;

   /** Barrel frame position from the gun's top-left corner. */
   public static int thrusterY = 18;

   public static int thrusterLeftX = 0;

   public static int thrusterRightX = 16;

   public static int pointerOffsetX = 16;

   public static int pointerOffsetY = 12;

   public static int scoreOffsetX = 0;

   public static int scoreY = 60;
}
