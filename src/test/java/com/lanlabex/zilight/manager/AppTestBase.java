package com.lanlabex.zilight.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lanlabex.zilight.activity.DeviceListActivity;
import com.lanlabex.zilight.entity.LedGroup;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.AndroidHost;
import standin.StandInLamp;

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
		restartProcess();
		adapter = AndroidHost.prepare(app);
	}

	/** The app's singletons made anew, as a new process has them; saved files and prefs stay. */
	protected void restartProcess() {
		ColorShortcutPrefs.init(app);
		BleManagerHolder.instance = new BleManager();
		LedGroupManagerHolder.instance = new LedGroupManager();
		ColorShortcutPrefsHolder.instance = new ColorShortcutPrefs();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher, after its scan found the lamps; the scanning progress is closed. */
	protected static DeviceListActivity startList(StandInLamp... lamps) {
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		idle();
		for (StandInLamp lamp : lamps) {
			lamp.advertise(BluetoothAdapter.getDefaultAdapter());
		}
		idle();
		ShadowDialog.getLatestDialog().dismiss();
		return activity;
	}

	/** Lamp i, one the app added before (its address in the saved list). */
	protected static StandInLamp lamp(int i, boolean on) {
		String address = "C8:FD:19:00:00:0" + i;
		ColorShortcutPrefs.getInstance().addSavedAddress(address);
		return new StandInLamp("ziLight-00000" + i, address, on);
	}

	/** A group holding the first count ungrouped lamps. */
	protected static LedGroup group(DeviceListActivity activity, String name, int count) {
		LedGroupManager manager = LedGroupManager.getInstance();
		LedGroup group = new LedGroup(activity);
		group.setName(name);
		manager.addGroup(group);
		for (int i = 0; i < count; i++) {
			manager.addDeviceToGroup(manager.getDevice(0), manager.getGroupCount() - 1);
		}
		((BaseExpandableListAdapter) activity.getExpandableListView().getExpandableListAdapter()).notifyDataSetChanged();
		return group;
	}

	/** Taps a group row, as ExpandableListView does. */
	protected static void tapGroup(DeviceListActivity activity, int group) {
		ExpandableListView list = activity.getExpandableListView();
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		idle();
	}

	/** Taps a lamp row, as ExpandableListView does. */
	protected static void tapLamp(DeviceListActivity activity, int group, int child) {
		ExpandableListView list = activity.getExpandableListView();
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		idle();
	}

	/** A row of the list as the adapter binds it, with its listeners. */
	protected static View lampRow(DeviceListActivity activity, int group, int child) {
		ExpandableListView list = activity.getExpandableListView();
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/** Types into the latest dialog's text field and presses a button. */
	protected static void answerDialog(String text, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(button).performClick();
		idle();
	}
}
