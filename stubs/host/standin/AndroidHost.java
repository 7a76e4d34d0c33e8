/*
 * The part Android plays for the app under Robolectric, its host here: the bluetooth_le feature,
 * Bluetooth switched on, and the app's services (ZiBleService, MediaPlayerService,
 * AudioRecordService) built and registered, so that bindService hands their binders to the app,
 * as Android would.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.lanlabex.zilight.bluetooth.ZiBleService;
import com.lanlabex.zilight.manager.AudioRecordService;
import com.lanlabex.zilight.manager.MediaPlayerService;

import org.robolectric.Robolectric;

public class AndroidHost {
	public static BluetoothAdapter prepare(Application app) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
		shadowOf(adapter).setEnabled(true);
		registerService(app, ZiBleService.class, Robolectric.buildService(ZiBleService.class).create().get().onBind(null));
		registerService(app, MediaPlayerService.class, Robolectric.buildService(MediaPlayerService.class).create().get().onBind(null));
		registerService(app, AudioRecordService.class, Robolectric.buildService(AudioRecordService.class).create().get().onBind(null));
		return adapter;
	}

	public static void registerService(Application app, Class<?> service, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
	}
}
