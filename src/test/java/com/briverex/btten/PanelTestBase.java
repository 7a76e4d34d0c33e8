package com.briverex.btten;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.lanlabex.zilight.activity.DeviceListActivity;
import com.lanlabex.zilight.manager.AppTestBase;

import org.robolectric.Robolectric;

import standin.StandInLamp;

/** Test helper: the control panel opened from the device list, its lamps connected by the app. */
public abstract class PanelTestBase extends AppTestBase {
	protected DeviceListActivity list;

	protected BttenActivity openLampPanel(StandInLamp lamp) {
		list = startList(lamp);
		tapLamp(list, 0, 0);
		return show(shadowOf(list).getNextStartedActivity());
	}

	protected BttenActivity openGroupPanel(StandInLamp... lamps) {
		list = startList(lamps);
		group(list, "Desk", lamps.length);
		tapGroup(list, 0);
		return show(shadowOf(list).getNextStartedActivity());
	}

	private static BttenActivity show(android.content.Intent panel) {
		BttenActivity activity = Robolectric.buildActivity(BttenActivity.class, panel).setup().get();
		idle();
		return activity;
	}

	/** Shows tab i of the panel, as a tap on the tab does. */
	protected static PageView tab(BttenActivity activity, int i) {
		activity.findViewById(TabConfig.getInstance().tabLayoutIds[i]).performClick();
		idle();
		return activity.tabController.getCurrentPage();
	}

	/** A finger put down and lifted at (x, y) of the view. */
	protected static void touch(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A tap at the middle of a view, dispatched from the window's root as a finger's would be. */
	protected static void tapOn(android.app.Activity activity, int id) {
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	protected static String hex(byte[] frame) {
		StringBuilder text = new StringBuilder();
		for (byte b : frame) {
			text.append(String.format("%02X ", b));
		}
		return text.toString().trim();
	}
}
