package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Items: start, sound, high scores, online scores, help, about, exit. */
	@Test
	public void itemsOpenTheirPagesAndBackReturns() {
		Host host = StartupTest.toMenu(new Host().start(), false);
		MenuScreen menu = (MenuScreen) PlayScreen.instance.stateManager.state;

		choose(host, 4);
		assertEquals(2, menu.page);
		TextPanel help = PlayScreen.instance.textPanel;
		// A tap on the down arrow scrolls the text.
		host.tap(PlayScreen.slotX[PlayScreen.slotRightA] + 20, PlayScreen.slotYs[PlayScreen.slotRightA] + 20);
		assertTrue(help.scrollOffset < 0);
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, help.scrollOffset);
		host.press(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(0, menu.page);

		// The sound item switches sound on, and its label follows.
		choose(host, 1);
		assertTrue(PlayScreen.soundEnabled);
		assertEquals(8, menu.menu.entries[1].textId);
		choose(host, 1);
		assertFalse(PlayScreen.soundEnabled);
		assertEquals(9, menu.menu.entries[1].textId);

		choose(host, 2);
		assertEquals(6, menu.page);
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, menu.page);

		// Exit asks first; "No" returns, "Yes" finishes the activity.
		choose(host, 6);
		assertEquals(4, menu.page);
		host.press(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(0, menu.page);
		assertFalse(host.activity().isFinishing());
		host.press(KeyEvent.KEYCODE_BACK);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_SOFT_LEFT);
		assertTrue(host.activity().isFinishing());
	}

	/** Moves the highlight from the current item to item n and selects it. */
	private static void choose(Host host, int n) {
		MenuScreen menu = (MenuScreen) PlayScreen.instance.stateManager.state;
		while (menu.menu.items[0].selected != n) {
			host.press(menu.menu.items[0].selected < n ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
		}
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.idle(300);
	}
}
