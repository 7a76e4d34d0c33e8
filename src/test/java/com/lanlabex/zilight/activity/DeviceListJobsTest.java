/*
 * Exercises the device list's jobs: opening a lamp or group panel, power buttons per lamp, per
 * group and for all, creating, renaming and deleting groups, moving lamps between groups, reading
 * state back after a restart, the about screen and exiting. Menus and the group chooser are
 * started for a result; chooseInMenu and chooseGroup build the started screen, act on it and feed
 * its result code back, and idle() then lets the list react. State is asserted through
 * LedGroupManager's singleton and the list's rendered rows.
 */
package com.lanlabex.zilight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.manager.AppTestBase;
import com.lanlabex.zilight.manager.LedGroupManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppLauncher;
import standin.StandInLamp;

/** The device list's jobs against stand-in lamps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest extends AppTestBase {

	/**
	 * Inflates a fresh group header from the adapter, so each call reflects current state; the
	 * isExpanded argument is always true here.
	 */
	private static View groupRow(DeviceListActivity activity, int group) {
		ExpandableListView list = activity.getExpandableListView();
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	/** Runs the menu screen the list started for a result, taps a button, hands its result back. */
	private static void chooseInMenu(DeviceListActivity activity, int buttonId) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The menu class is picked from the started intent's class name suffix, and any other name
		// falls to LedPopupMenuActivity.
		Class<? extends Activity> screen = started.intent.getComponent().getClassName().endsWith("GroupPopupMenuActivity")
				? GroupPopupMenuActivity.class : LedPopupMenuActivity.class;
		Activity menu = Robolectric.buildActivity(screen, started.intent).setup().get();
		menu.findViewById(buttonId).performClick();
		// The result intent is passed as null, so only the result code travels back to the list.
		shadowOf(activity).receiveResult(started.intent, shadowOf(menu).getResultCode(), null);
		idle();
	}

	/**
	 * Picks a group (its button's position) in the group list the list started for a result; -1
	 * touches outside the buttons, -2 presses back.
	 */
	private static void chooseGroup(DeviceListActivity activity, int index) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		PopupMenuGroupListActivity menu = Robolectric.buildActivity(PopupMenuGroupListActivity.class, started.intent).setup().get();
		if (index == -1) {
			menu.onTouchEvent(null);
		} else if (index == -2) {
			menu.onBackPressed();
		} else {
			((android.view.ViewGroup) menu.findViewById(R.id.layoutMain)).getChildAt(index).findViewById(R.id.btnItem).performClick();
		}
		// The chooser's result code is fed back even for a touch outside or back; those cases are
		// then checked by unchanged group counts.
		shadowOf(activity).receiveResult(started.intent, shadowOf(menu).getResultCode(), null);
		idle();
	}

	@Test
	public void tapOnSavedLampConnectsAndOpensItsPanel() {
		StandInLamp lamp = lamp(1, false);
		DeviceListActivity activity = startList(lamp);
		tapLamp(activity, 0, 0);
		Intent panel = shadowOf(activity).getNextStartedActivity();
		assertEquals(BttenActivity.class.getName(), panel.getComponent().getClassName());
		// OneLedMode true opens the single-lamp panel, and a group tap sends false.
		assertTrue(panel.getBooleanExtra("OneLedMode", false));
		BttenActivity btten = Robolectric.buildActivity(BttenActivity.class, panel).setup().get();
		assertEquals("ziLight-000001", ((TextView) btten.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void rowPowerButtonTogglesTheLamp() {
		StandInLamp lamp = lamp(1, false);
		// A second lamp that refuses connections, used for the failure path after All off.
		StandInLamp unreachable = lamp(2, false);
		unreachable.refuseConnections();
		DeviceListActivity activity = startList(lamp, unreachable);
		lampRow(activity, 0, 0).findViewById(R.id.power_btn).performClick();
		idle();
		assertTrue(lamp.powerOn);
		assertTrue(AppLauncher.rows(activity).get(0).endsWith("| on"));
		lampRow(activity, 0, 0).findViewById(R.id.power_btn).performClick();
		idle();
		assertFalse(lamp.powerOn);
		assertTrue(AppLauncher.rows(activity).get(0).endsWith("| off"));

		// After All off, a lamp that can't be reached ends in the failure toast, progress closed.
		activity.findViewById(R.id.poweroff_all_btn).performClick();
		idle();
		// Row 1 of section 0 is the lamp that refuses connections.
		lampRow(activity, 0, 1).findViewById(R.id.power_btn).performClick();
		idle();
		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void allOnAndAllOffReachGroupedAndUngroupedLamps() {
		StandInLamp[] lamps = {lamp(1, false), lamp(2, false)};
		DeviceListActivity activity = startList(lamps);
		// One lamp goes into the group and one stays ungrouped; both must follow All on and All
		// off.
		group(activity, "Desk", 1);
		activity.findViewById(R.id.poweron_all_btn).performClick();
		idle();
		assertTrue(lamps[0].powerOn && lamps[1].powerOn);
		activity.findViewById(R.id.poweroff_all_btn).performClick();
		idle();
		assertFalse(lamps[0].powerOn || lamps[1].powerOn);
	}

	@Test
	public void newGroupIsAddedAndSavedOnOkOnly() {
		DeviceListActivity activity = startList();
		activity.findViewById(R.id.new_group_btn).performClick();
		answerDialog("Desk", DialogInterface.BUTTON_POSITIVE);
		activity.findViewById(R.id.new_group_btn).performClick();
		// Cancel must not add the group, so the count stays at 1.
		answerDialog("Shelf", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, LedGroupManager.getInstance().getGroupCount());
		assertEquals("Desk", ((TextView) groupRow(activity, 0).findViewById(R.id.group_title)).getText().toString());
	}

	/** Taps a group row; the panel must open once, after its last lamp answered. */
	private static Intent openGroupPanel(DeviceListActivity activity, int group, StandInLamp last) {
		ExpandableListView list = activity.getExpandableListView();
		// performItemClick takes flat list positions, so the group index is packed and then
		// flattened first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		// Runs main-looper tasks one at a time, up to 1000, until a start is queued, so the check
		// below sees the state at the moment the panel was started.
		for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// By then the group's last lamp must already have had its 0xEF frame, so the panel does
		// not open early.
		assertNotNull(last.lastFrame(0xEF));
		idle();
		Intent panel = shadowOf(activity).getNextStartedActivity();
		// A second queued start would mean the panel opened twice.
		assertNull(shadowOf(activity).getNextStartedActivity());
		return panel;
	}

	@Test
	public void groupTapConnectsItsLampsInTurnThenOpensTheGroupPanel() {
		StandInLamp[] lamps = {lamp(1, true), lamp(2, false), lamp(3, false), lamp(4, false)};
		DeviceListActivity activity = startList(lamps);
		// Desk takes two lamps and connects its first beforehand; Shelf takes the next two, so its
		// last lamp is lamps[3].
		group(activity, "Desk", 2).getLed(0).connect();
		group(activity, "Shelf", 2);
		idle();
		// Drops any start queued before the taps, so openGroupPanel only sees what the group tap
		// started.
		shadowOf(activity).getNextStartedActivity();
		openGroupPanel(activity, 0, lamps[1]);
		Intent panel = openGroupPanel(activity, 1, lamps[3]);
		assertFalse(panel.getBooleanExtra("OneLedMode", true));
		assertEquals("Shelf", ((TextView) Robolectric.buildActivity(BttenActivity.class, panel).setup().get()
				.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void groupRowSwitchAndExpandButtonAndEmptyGroupTip() {
		StandInLamp[] lamps = {lamp(1, false), lamp(2, false)};
		DeviceListActivity activity = startList(lamps);
		group(activity, "Desk", 2);
		group(activity, "Empty", 0);
		groupRow(activity, 0).findViewById(R.id.group_power_switch).performClick();
		idle();
		assertTrue(lamps[0].powerOn && lamps[1].powerOn);
		// The header is inflated again to read its image, which after switching on must come from
		// group_power_on.
		assertEquals(R.drawable.group_power_on, shadowOf(groupRow(activity, 0).findViewById(R.id.group_power_switch_img).getBackground()).getCreatedFromResId());
		groupRow(activity, 0).findViewById(R.id.group_power_switch).performClick();
		idle();
		assertFalse(lamps[0].powerOn || lamps[1].powerOn);

		// The group starts expanded here, so the first click collapses it and the second expands
		// it.
		groupRow(activity, 0).findViewById(R.id.group_expand_btn).performClick();
		assertFalse(activity.getExpandableListView().isGroupExpanded(0));
		groupRow(activity, 0).findViewById(R.id.group_expand_btn).performClick();
		assertTrue(activity.getExpandableListView().isGroupExpanded(0));

		tapGroup(activity, 1);
		assertEquals("No lamps in this group; long press a group for its menu", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupLongPressMenuRenamesDeletesOrCancels() {
		DeviceListActivity activity = startList();
		group(activity, "Desk", 0);
		idle();
		ExpandableListView list = activity.getExpandableListView();
		// Calls the long-click listener directly with the first visible child and position 0, the
		// first group's header.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		chooseInMenu(activity, R.id.btnRename);
		answerDialog("Kitchen", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Kitchen", LedGroupManager.getInstance().getGroup(0).getName());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		chooseInMenu(activity, R.id.btnCancel);
		assertEquals(1, LedGroupManager.getInstance().getGroupCount());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		chooseInMenu(activity, R.id.btnDeleGroup);
		assertEquals(0, LedGroupManager.getInstance().getGroupCount());
	}

	@Test
	public void lampMenuMovesToAndOutOfAGroupAndRenames() {
		DeviceListActivity activity = startList(lamp(1, false));
		group(activity, "Desk", 0);
		// The new group is section 0, so the ungrouped lamp sits in section 1 until it is moved.
		lampRow(activity, 1, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnMove2Group);
		chooseGroup(activity, 0);
		assertEquals(Arrays.asList("Desk | ziLight-000001 | C8:FD:19:00:00:01 | off"), AppLauncher.rows(activity));

		lampRow(activity, 0, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnRename);
		answerDialog("Reading", DialogInterface.BUTTON_POSITIVE);
		lampRow(activity, 0, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnMoveFromGroup);
		assertEquals(Arrays.asList("Ungrouped lamps | Reading | C8:FD:19:00:00:01 | off"), AppLauncher.rows(activity));
	}

	@Test
	public void fullGroupRefusesALampAndATouchOutsideOrBackMovesNothing() {
		DeviceListActivity activity = startList(lamp(1, false), lamp(2, false), lamp(3, false), lamp(4, false), lamp(5, false));
		group(activity, "Desk", 0);
		// Full takes four of the five lamps, so the last one is in section 2, after Desk and Full.
		group(activity, "Full", 4);
		lampRow(activity, 2, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnMove2Group);
		// Index 1 of the chooser is Full; the move is refused with a toast.
		chooseGroup(activity, 1);
		assertEquals("Group Full already holds 4 lamps", ShadowToast.getTextOfLatestToast());

		lampRow(activity, 2, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnMove2Group);
		chooseGroup(activity, -1);
		lampRow(activity, 2, 0).findViewById(R.id.more_btn).performClick();
		chooseInMenu(activity, R.id.btnMove2Group);
		chooseGroup(activity, -2);
		// Neither the touch outside nor back moved the lamp: Desk is still empty and one lamp is
		// still ungrouped.
		assertEquals(0, LedGroupManager.getInstance().getGroup(0).getVisibleLedCount());
		assertEquals(1, LedGroupManager.getInstance().getUngroupCount());
	}

	@Test
	public void groupsLampNamesAndCustomModesAreReadBackAtTheNextStart() {
		DeviceListActivity activity = startList(lamp(1, false), lamp(2, false));
		group(activity, "Desk", 1).getLed(0).setName("Reading");
		LedGroupManager.getInstance().addDiyMode(new com.lanlabex.zilight.entity.CustomMode());
		// The new name and the custom mode are written out by save() before the restart reads them
		// back.
		LedGroupManager.getInstance().save();

		restartProcess();
		activity = startList(lamp(1, false), lamp(2, false));
		assertEquals(Arrays.asList("Desk | Reading | C8:FD:19:00:00:01 | off",
				"Ungrouped lamps | ziLight-000002 | C8:FD:19:00:00:02 | off"), AppLauncher.rows(activity));
		assertEquals(1, LedGroupManager.getInstance().getDiyModeCount());

		// Another start reads the file again; the lamps it replaces stop listening.
		int receivers = lampReceivers();
		// A second list start without stopping the first; the receiver count must stay the same.
		Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		assertEquals(receivers, lampReceivers());
	}

	private int lampReceivers() {
		// Counts registered receivers by the simple class name BleEventReceiver.
		return (int) shadowOf(app).getRegisteredReceivers().stream()
				.filter(receiver -> receiver.broadcastReceiver.getClass().getSimpleName().equals("BleEventReceiver")).count();
	}

	@Test
	public void aboutShowsTheVersionAndGoesBack() {
		DeviceListActivity activity = startList();
		activity.findViewById(R.id.title_left_btn).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("ziLight 1.0", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
		about.findViewById(R.id.title_left_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		DeviceListActivity activity = startList();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
