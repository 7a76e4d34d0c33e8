/*
 * Covers what the list does on start. With Bluetooth on, it shows a progress dialog and holds one
 * LE scan callback until fifteen seconds pass. With Bluetooth off, it starts the system enable
 * request and reacts to its result. A service built and registered by hand lets one test destroy
 * ZiBleService and watch the scan stop and the lamp's GATT close.
 */
package com.lanlabex.zilight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.lanlabex.zilight.bluetooth.ZiBleService;
import com.lanlabex.zilight.manager.AppTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.AndroidHost;
import standin.StandInLamp;

/** Start: the list binds ZiBleService through BleManager, then scans or asks for Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListStartTest extends AppTestBase {

	@Test
	public void bluetoothOnScansUntilTheTimeoutClosesTheProgress() {
		Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

		// Advancing the main looper clock by 15 s runs the posted timeout, which removes the scan
		// callback and closes the progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void serviceDestroyedEndsTheScanAndReleasesTheLamps() {
		ServiceController<ZiBleService> service = Robolectric.buildService(ZiBleService.class).create();
		// Registered before the list starts, so the list binds to this very instance and its
		// destroy can be observed.
		AndroidHost.registerService(app, ZiBleService.class, service.get().onBind(null));
		StandInLamp lamp = lamp(1, false);
		tapLamp(startList(lamp), 0, 0);
		// The tap opened the lamp's GATT, so closing it later is owed to the service's destroy.
		assertFalse(shadowOf(lamp.gatt).isClosed());
		service.destroy();
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertTrue(shadowOf(lamp.gatt).isClosed());
	}

	@Test
	public void bluetoothOffAsksToEnableIt() {
		shadowOf(adapter).setEnabled(false);
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		ShadowActivity shadow = shadowOf(controller.get());
		Intent prompt = shadow.getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());

		// RESULT_OK starts a scan; the same prompt answered later with RESULT_CANCELED finishes
		// the list.
		shadow.receiveResult(prompt, Activity.RESULT_OK, null);
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		assertFalse(controller.get().isFinishing());

		shadow.receiveResult(prompt, Activity.RESULT_CANCELED, null);
		assertTrue(controller.get().isFinishing());
	}
}
