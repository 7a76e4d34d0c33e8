package com.lanlabex.zilight.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import standin.AndroidHost;

import org.junit.Before;

/**
 * Test helper: a fresh app state per test (the app keeps its managers in static holders) on the
 * host that AndroidHost prepares.
 */
public abstract class AppTestBase {
	protected Application app;
	protected BluetoothAdapter adapter;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		ColorShortcutPrefs.init(app);
		BleManagerHolder.instance = new BleManager();
		LedGroupManagerHolder.instance = new LedGroupManager();
		ColorShortcutPrefsHolder.instance = new ColorShortcutPrefs();
		adapter = AndroidHost.prepare(app);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
