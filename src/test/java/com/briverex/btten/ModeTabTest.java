/*
 * Drives the modes tab (index 2) of the panel. System modes are picked from a list and tuned with
 * a speed bar. The custom segment lists saved CustomMode entries, each row with apply and delete
 * buttons, and modes are added or edited in CustomModeEditActivity. The helpers tap the segment
 * control, build a row fresh from the list's adapter, and build the editor from the intent the
 * panel last started.
 */
package com.briverex.btten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanlabex.zilight.activity.CustomModeEditActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.CustomMode;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.widget.ColorPicker;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInLamp;

/** System modes with their speed, the custom mode list and the custom mode editor. */
@RunWith(RobolectricTestRunner.class)
public class ModeTabTest extends PanelTestBase {

	/** The modes page with its custom segment chosen. */
	private static View customSegment(BttenActivity activity) {
		View page = tab(activity, 2).view;
		View segments = page.findViewById(R.id.segment_control);
		// The tap lands at 0.75 of the width; with SegmentControl's index = x * n / width, a
		// two-segment control gives (int) 1.5 = 1.
		touch(segments, segments.getWidth() * 0.75f, segments.getHeight() / 2f);
		return page;
	}

	private static View customRow(View page, int position) {
		ListView list = (ListView) page.findViewById(R.id.custom_list_view);
		// A null convertView makes the adapter build a new row, so its buttons reflect the list's
		// data at this moment.
		return list.getAdapter().getView(position, null, list);
	}

	private static CustomModeEditActivity editor(BttenActivity activity) {
		// getNextStartedActivity consumes the intent, so each call to editor takes the next one
		// the panel started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		CustomModeEditActivity editor = Robolectric.buildActivity(CustomModeEditActivity.class, started).setup().get();
		idle();
		return editor;
	}

	@Test
	public void systemModeRowAndSpeedBarSendTheModeToEveryLamp() {
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		View page = tab(activity, 2).view;
		// Before a row is picked the bar has no mode to send.
		((SeekBar) page.findViewById(R.id.speed_seekbar)).setProgress(30);
		// A speed change alone sends no frame starting 0xBB.
		assertEquals(null, lamps[0].lastFrame(0xBB));
		((ListView) page.findViewById(R.id.system_list_view)).performItemClick(null, 7, 7);
		for (StandInLamp lamp : lamps) {
			assertEquals("BB 2D 16 44", hex(lamp.lastFrame(0xBB)));
		}
		((SeekBar) page.findViewById(R.id.speed_seekbar)).setProgress(50);
		for (StandInLamp lamp : lamps) {
			// With speed 50 only the middle byte changes, from 16 to 10.
			assertEquals("BB 2D 10 44", hex(lamp.lastFrame(0xBB)));
		}
	}

	@Test
	public void customSegmentListsSavedModesAppliesAndDeletesThem() {
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		// Saved before the custom segment opens so the list shows the mode.
		LedGroupManager.getInstance().addDiyMode(new CustomMode());
		LedGroupManager.getInstance().save();
		View page = customSegment(activity);
		assertEquals(View.VISIBLE, page.findViewById(R.id.custom_control_view).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.system_control_view).getVisibility());
		assertEquals(1, ((ListView) page.findViewById(R.id.custom_list_view)).getAdapter().getCount());

		customRow(page, 0).findViewById(R.id.custom_mode_apply).performClick();
		idle();
		for (StandInLamp lamp : lamps) {
			String frame = hex(lamp.customMode);
			// Only the prefix and suffix are checked; the middle of the frame is not compared.
			assertTrue(frame, frame.startsWith("99 FF 00 00 00 FF 00 00 00 FF FF FF 00 01 02 03"));
			assertTrue(frame, frame.endsWith("01 02 03 02 3A FF 66"));
		}
		customRow(page, 0).findViewById(R.id.custom_mode_dele).performClick();
		assertEquals(0, ((ListView) page.findViewById(R.id.custom_list_view)).getAdapter().getCount());
		// Reloading from storage shows the delete was saved, not only removed from memory.
		LedGroupManager.getInstance().load();
		assertEquals(0, LedGroupManager.getInstance().getDiyModeCount());
	}

	@Test
	public void editorSavesANewModeEditsItInPlaceAndBackSavesNothing() throws Exception {
		StandInLamp lamp = lamp(1, true);
		BttenActivity activity = openLampPanel(lamp);
		View page = customSegment(activity);
		page.findViewById(R.id.custom_add_btn).performClick();
		CustomModeEditActivity editor = editor(activity);
		((EditText) editor.findViewById(R.id.custom_mode_name_edit)).setText("Party");
		// A long click on colour 1, then a click on colour 5 that opens the picker; the touch at
		// w/10 on its mid line picks a colour, which OK confirms.
		editor.findViewById(R.id.custom_mode_color_1).performLongClick();
		editor.findViewById(R.id.custom_mode_color_5).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		idle();
		ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.colorPicker);
		touch(picker, picker.getWidth() / 10, picker.getHeight() / 2);
		dialog.findViewById(R.id.btn_ok).performClick();
		editor.findViewById(R.id.custom_mode_color_6).performClick();
		// Colour 6's picker is dismissed with cancel.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
		editor.findViewById(R.id.custom_mode_style_2).performClick();
		((SeekBar) editor.findViewById(R.id.speed_seekbar)).setProgress(40);
		// The right text button lies over the right button, so the tap is dispatched from the
		// window root to reach whichever view is on top, as a finger's would.
		tapOn(editor, R.id.title_right_text);
		assertTrue(editor.isFinishing());

		assertEquals(1, ((ListView) page.findViewById(R.id.custom_list_view)).getAdapter().getCount());
		// The saved name appears in the raw bytes of LedGroupInfo.bin in the files directory.
		assertTrue(new String(Files.readAllBytes(new File(activity.getFilesDir(), "LedGroupInfo.bin").toPath())).contains("Party"));
		customRow(page, 0).findViewById(R.id.custom_mode_apply).performClick();
		idle();
		String frame = hex(lamp.customMode);
		assertTrue(frame, frame.startsWith("99 00 FF 00 00 00 FF FF FF 00 FF 00 00 01 02 03"));
		// Both ends of the frame now differ from the default mode's frame in the previous test.
		assertTrue(frame, frame.endsWith("01 02 03 14 3B FF 66"));

		((ListView) page.findViewById(R.id.custom_list_view)).performItemClick(null, 0, 0);
		editor = editor(activity);
		((EditText) editor.findViewById(R.id.custom_mode_name_edit)).setText("Calm");
		tapOn(editor, R.id.title_right_text);
		assertEquals(1, LedGroupManager.getInstance().getDiyModeCount());
		assertEquals("Calm", LedGroupManager.getInstance().getDiyMode(0).getName());

		page.findViewById(R.id.custom_add_btn).performClick();
		editor = editor(activity);
		// The back button finishes the editor and adds no mode.
		editor.findViewById(R.id.title_left_btn).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(1, LedGroupManager.getInstance().getDiyModeCount());
	}
}
