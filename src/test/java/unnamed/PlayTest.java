package unnamed;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level and losing it, on the 320x480 screen: gun 128..192, 16 columns of 20 px. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * From the program's start into play on level 1 (no sound). Helicopters are then held off and
	 * the sky cleared, so only what a test puts in play moves.
	 */
	static Host play() {
		GameState2.highScores = null; // an earlier test's name table, bound to its activity
		GameState2.selectedLevel = 0; // no saved level: Start game goes straight to play
		Host h = StartupTest.toMenu(new Host().start(), false);
		h.press(KEYCODE_DPAD_CENTER); // Start game
		h.idle(2500); // loading bar
		assertEquals(4, GameState2.gameState);
		GameScreen game = game();
		game.frequency = 401; // cycleTimer runs 400..1: no spawn tick
		for (Enemy e : game.enemies) e.destroy();
		for (EnemyShot s : game.enemyBlasts) s.destroy();
		return h;
	}

	static GameScreen game() {
		return (GameScreen) PlayScreen.instance.stateManager.state;
	}

	/** Runs 70 ms frames until done holds; returns how many it took. */
	static int until(Host h, BooleanSupplier done, int max) {
		for (int n = 1; n <= max; n++) {
			h.idle(70);
			if (done.getAsBoolean()) return n;
		}
		throw new AssertionError("not within " + max + " frames");
	}

	/** The share of img's opaque pixels that the screen (RGB 565) shows at x, y. */
	static double shown(Host h, Image img, int x, int y) {
		Bitmap b = img.getBitmap();
		int opaque = 0, same = 0;
		for (int i = 0; i < b.getWidth(); i++) {
			for (int j = 0; j < b.getHeight(); j++) {
				int p = b.getPixel(i, j), q = h.screen.bitmap.getPixel(x + i, y + j);
				if (Color.alpha(p) == 255) {
					opaque++;
					if (Math.abs(Color.red(p) - Color.red(q)) < 9 && Math.abs(Color.green(p) - Color.green(q)) < 9
							&& Math.abs(Color.blue(p) - Color.blue(q)) < 9) same++;
				}
			}
		}
		return same / (double) opaque;
	}

	static Enemy lastSpawned(GameScreen game) {
		return game.enemies[game.nextEnemyIndex];
	}

	@Test
	public void aShotAtADescendingParatrooperScores30() {
		Host h = play();
		GameScreen game = game();
		game.spawnEnemyAt(150, 300); // column 7 is pushed out to 6: x 123..139, left of the muzzle
		Enemy trooper = lastSpawned(game);
		h.press(KEYCODE_DPAD_LEFT);
		h.press(KEYCODE_DPAD_LEFT);
		assertEquals(70, game.player.angle);
		h.press(KEYCODE_DPAD_CENTER);
		until(h, () -> GameScreen.score == 30, 8);
		assertFalse(trooper.active);
		assertFalse(game.shots[0].active);
	}

	static Sprite2 box(int x, int y, int w, int h) {
		Sprite2 s = new Sprite2();
		s.setPosition(x, y);
		s.width = w;
		s.height = h;
		return s;
	}

	@Test
	public void boxesCollideWhenTheyTouchButNotAcrossAGap() {
		Sprite2 trooper = box(100, 100, 16, 20);
		assertTrue(trooper.collidesWith(box(116, 120, 6, 6), true)); // shot on its bottom-right corner
		assertFalse(trooper.collidesWith(box(117, 120, 6, 6), true));
		assertFalse(trooper.collidesWith(box(116, 121, 6, 6), true));
		assertTrue(trooper.collidesWith(box(94, 110, 6, 6), true)); // shot's right edge on its left edge
		assertFalse(trooper.collidesWith(box(93, 110, 6, 6), true));
		assertTrue(trooper.collidesWith(box(105, 96, 6, 6), true)); // shot across its top edge
		assertFalse(trooper.collidesWith(box(105, 93, 6, 6), true));
		Sprite2 gun = box(128, 408, 64, 32);
		assertTrue(box(150, 402, 6, 6).collidesWith(gun, false)); // bomb's bottom on the gun's top
		assertFalse(box(150, 401, 6, 6).collidesWith(gun, false));
		assertFalse(box(121, 420, 6, 6).collidesWith(gun, false)); // beside it
		assertTrue(gun.collidesWith(box(150, 404, 6, 6), false)); // across the gun's top edge
	}

	@Test
	public void pickColumnPushesTheGunsNeighboursOutAndNeverReusesAColumn() throws Exception {
		play();
		GameScreen game = game();
		assertEquals(16, game.columnOccupied.length);
		assertEquals(6, (game.pickColumn(150) - 2) / 20); // column 7 is pushed out
		assertEquals(5, (game.pickColumn(150) - 2) / 20); // 6 is taken: the next one out
		// The right half is laid out from rightBound: 9 is pushed out to 10, which starts 22 px past.
		assertEquals(GameConstants.rightBound + 22, game.pickColumn(190));
		assertEquals(GameConstants.rightBound + 2, game.pickColumn(190)); // 10 taken: 9
		for (int col = 0; col < 4; col++) {
			assertEquals(col, (game.pickColumn(3) - 2) / 20); // from 0 on up
		}
		// 0..3, 5 and 6 taken: only 4 is free left of the gun. pickColumn spins when it finds none.
		int[] x = {-1};
		Thread pick = new Thread(() -> x[0] = game.pickColumn(3));
		pick.setDaemon(true);
		pick.start();
		pick.join(2000);
		assertEquals("column 4 (-1: no answer)", 83, x[0]);
	}

	@Test
	public void fourSettledTroopersOnOneSideStormTheGun() {
		Host h = play();
		GameScreen game = game();
		Enemy[] troopers = new Enemy[4];
		for (int i = 0; i < 4; i++) {
			game.spawnEnemyAt(3 + 20 * i, 400); // columns 0..3, just above the ground (y 420)
			troopers[i] = lastSpawned(game);
		}
		until(h, () -> game.edgeBattle, 6);
		for (int i = 0; i < 4; i++) {
			assertEquals(4 - i, troopers[i].flankSlot); // slot 1 nearest the gun
		}
		until(h, () -> !game.player.active, 60);
		for (int i = 0; i < 4; i++) {
			assertEquals(GameConstants.leftBound - (4 - i) * 16, troopers[i].posX); // side by side at it
		}
		assertTrue(shown(h, GameScreen.crashImage, game.player.startX, game.player.startY) > 0.8); // crashed
		assertEquals(4, GameState2.gameState);
		until(h, () -> GameState2.gameState == 19, 1);
	}

	@Test
	public void aBombReachingTheGunEndsTheGame() {
		Host h = play();
		GameScreen game = game();
		game.spawnMissileAt(150, 90); // straight down from under the HUD
		ArcSprite bomb = game.bombers[game.nextBomberIndex];
		until(h, () -> !bomb.active, 90);
		assertTrue(bomb.y < 420); // it ended on the gun, not on the ground
		until(h, () -> GameState2.gameState == 19, 10);
		assertFalse(game.player.active);
	}

	@Test
	public void theCountdownStepsEvery14FramesAndEndsTheLevelAtZero() {
		Host h = play();
		GameScreen game = game();
		game.countdown = 2;
		until(h, () -> game.countdown == 1, 14);
		assertEquals(GameConstants.timeUnit - GameConstants.timeOffset, until(h, () -> game.countdown == 0, 20));
		assertEquals(4, GameState2.gameState);
		until(h, () -> GameState2.gameState == 18, 1);
	}

	@Test
	public void aShotLeavingTheScreenCosts5OnlyAbove30() {
		Host h = play();
		GameScreen game = game();
		GameScreen.score = 35;
		h.press(KEYCODE_DPAD_CENTER); // straight up
		h.idle(70);
		h.press(KEYCODE_DPAD_CENTER);
		until(h, () -> !game.shots[0].active, 30);
		assertTrue(game.shots[1].active);
		assertEquals(30, GameScreen.score);
		until(h, () -> !game.shots[1].active, 1);
		assertEquals(30, GameScreen.score);
	}
}
