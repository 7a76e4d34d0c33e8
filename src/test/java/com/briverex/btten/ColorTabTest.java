/*
 * Opens the control panel for a lamp or a group and checks the latest frame starting 0x56 that
 * each lamp received. The first test touches the colour wheel, moves the brightness bar to its
 * middle and clicks shortcut 1. The second fills shortcut 3 from the picker dialog, then restarts
 * the process to show that the colour was kept.
 */
package com.briverex.btten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.SeekBar;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.manager.ColorShortcutPrefs;
import com.lanlabex.zilight.widget.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The colour wheel, the brightness bar and the five shortcuts, for a group of two lamps. */
@RunWith(RobolectricTestRunner.class)
public class ColorTabTest extends PanelTestBase {

	/** A touch on the wheel's left rim: hue 0 at full saturation. */
	private static void touchRed(ColorPicker picker) {
		// x = w/2 - (w/2 - w/10) = w/10; for width 500 that is 250 - 200 = 50, at mid height.
		touch(picker, picker.getWidth() / 2 - (picker.getWidth() / 2 - picker.getWidth() / 10), picker.getHeight() / 2);
	}

	@Test
	public void wheelBrightnessAndShortcutsSendTheScaledColourToEveryLamp() {
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		touchRed((ColorPicker) activity.findViewById(R.id.colorPicker));
		for (StandInLamp lamp : lamps) {
			assertEquals("56 FF 00 00 00 F0 AA", hex(lamp.lastFrame(0x56)));
		}

		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBar);
		// Finds the middle of the track inside the padding: width 200 with 10 px padding on each
		// side gives 10 + 180 / 2 = 100.
		float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		touch(bar, middle, bar.getHeight() / 2f);
		assertEquals(50, bar.getProgress(), 1);
		for (StandInLamp lamp : lamps) {
			// Byte 1 drops from FF to about 128, while the bytes from the third on stay as they
			// were after the wheel touch; substring(6) skips the first two bytes of the text.
			assertEquals(128, lamp.lastFrame(0x56)[1] & 0xFF, 2);
			assertEquals("00 00 00 F0 AA", hex(lamp.lastFrame(0x56)).substring(6));
		}

		// Shortcut 1 shows a hint toast and sends a frame whose byte 1 is 00 and byte 2 about 128,
		// so the bar's half brightness still applies.
		activity.findViewById(R.id.colorBtn1).performClick();
		assertEquals("Long press a shortcut to change its colour", ShadowToast.getTextOfLatestToast());
		assertEquals("56 00", hex(lamps[1].lastFrame(0x56)).substring(0, 5));
		assertEquals(128, lamps[1].lastFrame(0x56)[2] & 0xFF, 2);
	}

	@Test
	public void emptyShortcutOpensThePickerAndKeepsItsColourForTheNextStart() {
		StandInLamp lamp = lamp(1, true);
		BttenActivity activity = openLampPanel(lamp);
		activity.findViewById(R.id.colorBtn3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Lets the dialog lay out, so touchRed works from the picker's real size.
		idle();
		touchRed((ColorPicker) dialog.findViewById(R.id.colorPicker));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(0xFFFF0000, ColorShortcutPrefs.getInstance().getValue3());
		// Picking a colour for an empty shortcut stores it without sending anything.
		assertNull(lamp.lastFrame(0x56));

		activity.finish();
		restartProcess();
		activity = openLampPanel(lamp);
		activity.findViewById(R.id.colorBtn3).performClick();
		// After the restart, clicking the shortcut sends the stored colour, matching the earlier
		// wheel frame.
		assertEquals("56 FF 00 00 00 F0 AA", hex(lamp.lastFrame(0x56)));
	}
}
