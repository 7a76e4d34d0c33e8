package com.lanlabex.zilight.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lanlabex.zilight.bluetooth.ZiBleService;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Test helper: a fresh app state per test (the app keeps its managers in static holders), the
 * bluetooth_le feature, and ZiBleService registered for bindService as Android would bind it.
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
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = app.getSystemService(BluetoothManager.class).getAdapter();
		shadowOf(adapter).setEnabled(true);
		registerService(ZiBleService.class, Robolectric.buildService(ZiBleService.class).create().get().onBind(null));
	}

	protected void registerService(Class<?> service, android.os.IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
