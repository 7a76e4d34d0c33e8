/*
 * Opens the panel for one lamp and for a group, then checks the title, the power icon and its
 * toggle, the five tabs and the close button. Each power tap is followed by idle() before the
 * lamps and the icon are checked.
 */
package com.briverex.btten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.listener.AudioControl;
import com.lanlabex.zilight.listener.ColorControl;
import com.lanlabex.zilight.listener.ModeSwitchControl;
import com.lanlabex.zilight.listener.TimerPanel;
import com.lanlabex.zilight.listener.WarmwhitePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInLamp;

/** The panel's title, power icon and toggle, close button and tabs. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest extends PanelTestBase {

	private static int powerIcon(BttenActivity activity) {
		// Returns the resource id that the title bar's right icon background was created from.
		return shadowOf(activity.findViewById(R.id.title_right_icon).getBackground()).getCreatedFromResId();
	}

	@Test
	public void lampPanelShowsTheLampTogglesItsPowerAndSwitchesTabs() {
		// The lamp starts off, so the icon shows off; tapping the right button turns the lamp on
		// and swaps the icon.
		StandInLamp lamp = lamp(1, false);
		BttenActivity activity = openLampPanel(lamp);
		assertEquals("ziLight-000001", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertEquals(R.drawable.device_power_off, powerIcon(activity));
		activity.findViewById(R.id.title_right_btn).performClick();
		idle();
		assertTrue(lamp.powerOn);
		assertEquals(R.drawable.device_power_on, powerIcon(activity));

		// The first page is colour control; tabs 1 to 4 hold warm white, modes, audio and timer,
		// and tab 0 returns to colour.
		assertTrue(activity.tabController.getCurrentPage() instanceof ColorControl);
		assertTrue(tab(activity, 1) instanceof WarmwhitePanel);
		assertTrue(tab(activity, 2) instanceof ModeSwitchControl);
		assertTrue(tab(activity, 3) instanceof AudioControl);
		assertTrue(tab(activity, 4) instanceof TimerPanel);
		assertTrue(tab(activity, 0) instanceof ColorControl);

		// The left button closes the panel.
		activity.findViewById(R.id.title_left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void groupPanelShowsTheGroupAndTogglesEveryLamp() {
		// With one lamp on and one off, the group icon shows on; the first tap turns both off and
		// the second turns both on.
		StandInLamp[] lamps = {lamp(1, true), lamp(2, false)};
		BttenActivity activity = openGroupPanel(lamps);
		// The title shows the group name that openGroupPanel gives.
		assertEquals("Desk", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertEquals(R.drawable.device_power_on, powerIcon(activity));
		activity.findViewById(R.id.title_right_btn).performClick();
		idle();
		assertFalse(lamps[0].powerOn || lamps[1].powerOn);
		assertEquals(R.drawable.device_power_off, powerIcon(activity));
		activity.findViewById(R.id.title_right_btn).performClick();
		idle();
		assertTrue(lamps[0].powerOn && lamps[1].powerOn);
	}
}
