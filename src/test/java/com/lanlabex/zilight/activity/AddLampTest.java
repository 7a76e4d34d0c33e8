/*
 * Runs the add flow for a lamp not yet saved: tapping its row connects, and the lamp's clock
 * decides the outcome. A lamp with a fresh clock gets a name dialog prefilled with its advertised
 * name, is saved to the prefs and the group file, and has its clock set to now. A lamp whose clock
 * was already set is turned away with a toast. A lamp refusing connections is tried three times
 * before the failure toast.
 */
package com.lanlabex.zilight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.text.format.Time;
import android.widget.EditText;

import com.lanlabex.zilight.manager.AppTestBase;
import com.lanlabex.zilight.manager.ColorShortcutPrefs;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppLauncher;
import standin.StandInLamp;

/** Adding a lamp: a tapped unsaved lamp connects and is checked by its power-on time before it is added. */
@RunWith(RobolectricTestRunner.class)
public class AddLampTest extends AppTestBase {

	@Test
	public void freshLampIsNamedSavedAndGetsTheClock() throws Exception {
		StandInLamp lamp = new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", false);
		DeviceListActivity activity = startList(lamp);
		tapLamp(activity, 0, 0);
		assertEquals("ziLight-3D4E5F", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());

		// Confirming the dialog with a new name must rename, list and save the lamp.
		answerDialog("Desk lamp", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Ungrouped lamps | Desk lamp | C8:FD:19:3D:4E:5F | off"), AppLauncher.rows(activity));
		assertTrue(ColorShortcutPrefs.getInstance().getSavedAddresses().contains("C8:FD:19:3D:4E:5F"));
		// The group file is read as raw bytes; finding the name text in it shows the save
		// happened.
		assertTrue(new String(Files.readAllBytes(new File(activity.getFilesDir(), "LedGroupInfo.bin").toPath())).contains("Desk lamp"));
		Time now = new Time();
		now.setToNow();
		// Months in android.text.format.Time run 0–11, hence month + 1. Seconds and nanos are
		// dropped, so the two reads only have to fall in the same minute.
		assertEquals(LocalDateTime.of(now.year, now.month + 1, now.monthDay, now.hour, now.minute), lamp.clock().withSecond(0).withNano(0));
	}

	@Test
	public void lampWhoseClockWasSetIsInvalid() {
		StandInLamp lamp = new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", false);
		// A clock that was already set marks the lamp as used, so it is refused and not saved.
		lamp.setClock(LocalDateTime.of(2025, 6, 1, 12, 0));
		tapLamp(startList(lamp), 0, 0);
		assertEquals("Device invalid", ShadowToast.getTextOfLatestToast());
		assertFalse(ColorShortcutPrefs.getInstance().getSavedAddresses().contains("C8:FD:19:3D:4E:5F"));
	}

	@Test
	public void refusingLampIsTriedThreeTimesThenFails() {
		StandInLamp lamp = new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", false);
		lamp.refuseConnections();
		tapLamp(startList(lamp), 0, 0);
		// Each attempt opens its own BluetoothGatt, so three recorded gatts mean three tries, and
		// no 0xEF frame ever reached the lamp.
		assertEquals(3, shadowOf(lamp.device).getBluetoothGatts().size());
		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(lamp.lastFrame(0xEF));
	}
}
