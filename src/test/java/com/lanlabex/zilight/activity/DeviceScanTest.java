/*
 * Feeds scan results to the device list and checks which devices become ungrouped rows and under
 * what names. The device with the LEDBlue- prefix is listed under the same name prefix as the
 * second lamp, and the Kettle one is dropped. A rescan clears the rows and restarts the
 * fifteen-second timeout. A device reported with records the list can't read for power still
 * appears, shown as off.
 */
package com.lanlabex.zilight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.manager.AppTestBase;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppLauncher;
import standin.StandInLamp;

/** Scan: lamps found by the scan join the ungrouped section; rescan finds them again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest extends AppTestBase {

	@Test
	public void scanListsLampsByNameWithTheirPowerAndRescanFindsThemAgain() {
		StandInLamp[] lamps = {new StandInLamp("LEDBlue-0A1B2C", "C8:FD:19:0A:1B:2C", true),
				new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", false),
				new StandInLamp("Kettle-778899", "C8:FD:19:77:88:99", true)};
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		idle();
		for (StandInLamp lamp : lamps) {
			// Each lamp advertises through the adapter's registered scan callbacks; the list
			// handles them on the next idle.
			lamp.advertise(adapter);
		}
		idle();
		// Rows follow advertise order, and the third device never appears.
		assertEquals(Arrays.asList("Ungrouped lamps | ziLight-0A1B2C | C8:FD:19:0A:1B:2C | on",
				"Ungrouped lamps | ziLight-3D4E5F | C8:FD:19:3D:4E:5F | off"), AppLauncher.rows(activity));
		ExpandableListView list = activity.getExpandableListView();
		// Child 1 of group 0 maps back to the LedDevice entity, so the list's data order matches
		// its rows.
		assertEquals("ziLight-3D4E5F", ((LedDevice) list.getItemAtPosition(
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)))).getName());

		// A rescan 10 s in runs its own 15 s: the first scan's timeout no longer ends it.
		ShadowDialog.getLatestDialog().dismiss();
		// 10 s into the first scan's 15 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		activity.findViewById(R.id.title_right_btn).performClick();
		// The rescan empties the list before new results arrive.
		assertEquals(Collections.emptyList(), AppLauncher.rows(activity));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		lamps[1].advertise(adapter);
		idle();
		assertEquals(Arrays.asList("Ungrouped lamps | ziLight-3D4E5F | C8:FD:19:3D:4E:5F | off"), AppLauncher.rows(activity));
		// At 16 s the first scan's timeout would have fired, yet the progress still shows and one
		// callback remains.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		// At 25 s, 15 s after the rescan, the progress closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void musicalLedsJoinAndARecordWithoutTheMarkLeavesThePowerUnknown() {
		// A name starting with Musical LED is listed as advertised.
		StandInLamp musical = new StandInLamp("Musical LED 01", "C8:FD:19:0A:1B:2C", true);
		StandInLamp plain = new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", true);
		DeviceListActivity activity = startList(musical);
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
			// Two records are fed straight to every registered callback, one of 31 bytes and one
			// null; either way the device is still listed, and as off.
			scan.onLeScan(plain.device, -60, new byte[31]);
			scan.onLeScan(plain.device, -60, null);
		}
		idle();
		assertEquals(Arrays.asList("Ungrouped lamps | Musical LED 01 | C8:FD:19:0A:1B:2C | on",
				"Ungrouped lamps | ziLight-3D4E5F | C8:FD:19:3D:4E:5F | off"), AppLauncher.rows(activity));
	}
}
