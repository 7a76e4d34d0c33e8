/*
 * Drives the panel's timer tab through its list, editor, day picker and mode picker screens, and
 * checks both the rendered rows and the 14-byte timer slots each lamp holds. A tap starts a screen
 * for a result. screen() builds that screen from the started intent, the test works its views, and
 * handBack() feeds the screen's result code and intent back to the caller, which then updates.
 * rows() turns every list row into one string, so a whole list compares in a single assertion.
 */
package com.briverex.btten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.activity.TimerEditActivity;
import com.lanlabex.zilight.activity.TimerModePickerActivity;
import com.lanlabex.zilight.activity.TimerPeriodsPickerActivity;
import com.lanlabex.zilight.activity.TimerPopupMenuActivity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInLamp;

/** The timer tab reads the lamp's clock and timers; adding, editing and deleting push them. */
@RunWith(RobolectricTestRunner.class)
public class TimerTabTest extends PanelTestBase {

	/**
	 * Packs exactly 14 ints into a slot, narrowing each by cast so values such as 0xF0 or 0xFE fit
	 * a signed byte. Fewer than 14 arguments throw ArrayIndexOutOfBoundsException, and extra ones
	 * are ignored.
	 */
	private static byte[] slot(int... bytes) {
		byte[] slot = new byte[14];
		for (int i = 0; i < 14; i++) {
			slot[i] = (byte) bytes[i];
		}
		return slot;
	}

	/**
	 * Four records loaded into the first lamp; the first test expects them, in this order, as the
	 * first four rows it asserts.
	 */
	private static final byte[] COLOUR_MON_WED = slot(0xF0, 0, 0, 0, 7, 30, 0, 0x0A, 0x41, 0xFF, 0, 0, 0, 0xF0);
	private static final byte[] OFF_EVERY_DAY = slot(0xF0, 0, 0, 0, 22, 0, 0, 0xFE, 0, 0, 0, 0, 0, 0x0F);
	private static final byte[] WARM_ONCE = slot(0xF0, 27, 3, 5, 8, 15, 0, 0, 0x41, 0, 0, 0, 0x80, 0xF0);
	private static final byte[] MODE9_EVERY_DAY = slot(0xF0, 0, 0, 0, 6, 0, 0, 0xFE, 0x2D, 17, 0, 0, 0, 0xF0);

	/** Each listed timer: title, periods, mode (blank when hidden). */
	private static List<String> rows(View page) {
		ListView list = (ListView) page.findViewById(R.id.timer_list_view);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row on each call, so the text
			// follows the adapter's current data rather than a recycled view.
			View row = list.getAdapter().getView(i, null, list);
			TextView mode = (TextView) row.findViewById(R.id.timer_list_mode_info);
			rows.add(((TextView) row.findViewById(R.id.timer_list_title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.timer_list_periods_info)).getText() + " | "
					+ (mode.getVisibility() == View.VISIBLE ? mode.getText() : ""));
		}
		return rows;
	}

	/** Runs the screen the activity started for a result and hands its result back. */
	private static <T extends Activity> T screen(Activity from, Class<T> type) {
		// Each call takes and consumes the next start-for-result from the caller's shadow, so
		// screens must be fetched in the order they were started.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// Built from the very intent the caller sent, so any extras packed by the caller reach the
		// screen; setup() runs it through to resume.
		T screen = Robolectric.buildActivity(type, started.intent).setup().get();
		idle();
		return screen;
	}

	/**
	 * receiveResult finds the request code by the screen's own starting intent, so this must pass
	 * the intent the screen was built from, and it must come after the tap that sets the result.
	 */
	private static void handBack(Activity from, Activity screen) {
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	/**
	 * After setValue, calls the editor's onValueChange with the old and new values, as a scroll by
	 * the user would. It returns the editor so calls can nest, e.g. hour 6 and then minute 45.
	 */
	private static TimerEditActivity pickTime(TimerEditActivity editor, int id, int value) {
		NumberPicker picker = (NumberPicker) editor.findViewById(id);
		int old = picker.getValue();
		picker.setValue(value);
		editor.onValueChange(picker, old, value);
		return editor;
	}

	/**
	 * Unlike screen(), the popup menu comes from a plain start and no result is handed back, so
	 * whatever the test asserts after a menu choice comes from the button click and the idle that
	 * follows.
	 */
	private static void menu(BttenActivity activity, View page, int row, int button) {
		ListView list = (ListView) page.findViewById(R.id.timer_list_view);
		list.getAdapter().getView(row, null, list).performClick();
		TimerPopupMenuActivity menu = Robolectric.buildActivity(TimerPopupMenuActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		menu.findViewById(button).performClick();
		idle();
	}

	@Test
	public void timersAreReadAddedEditedAndDeletedOnEveryLamp() {
		// Only the first lamp gets a clock and timers, yet both lamps are later expected to hold
		// every added and edited slot.
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		lamps[0].setClock(LocalDateTime.of(2026, 12, 16, 19, 30, 5));
		lamps[0].holdTimers(COLOUR_MON_WED, OFF_EVERY_DAY, WARM_ONCE, MODE9_EVERY_DAY);
		// Tab index 4 is the timer page. The clock and timers were set before it opened, so its
		// first read shows them.
		View page = tab(activity, 4).view;
		assertEquals("2026-12-16 19:30:05", ((TextView) page.findViewById(R.id.timer_current_time)).getText().toString());
		assertEquals(List.of("07:30 On | Weekly: Mon Wed | Colour", "22:00 Off | Every day | ",
				"08:15 On | 2027-3-5 | Warm white 50%", "06:00 On | Every day | Mode 9"), rows(page));

		page.findViewById(R.id.timer_add_btn).performClick();
		// A new timer at hour 6, minute 45.
		TimerEditActivity editor = pickTime(pickTime(screen(activity, TimerEditActivity.class), R.id.time_hour_picker, 6), R.id.time_minute_picker, 45);
		ListView info = (ListView) editor.findViewById(R.id.timer_info_list_view);
		// Info row 0 opens the day picker; its confirmed result reaches the editor only through
		// handBack.
		info.getAdapter().getView(0, null, info).performClick();
		TimerPeriodsPickerActivity periods = screen(editor, TimerPeriodsPickerActivity.class);
		ListView days = (ListView) periods.findViewById(R.id.timer_periods_list_view);
		days.performItemClick(null, 0, 0);
		days.performItemClick(null, 1, 1);
		days.performItemClick(null, 5, 5);
		tapOn(periods, R.id.title_right_text);
		handBack(editor, periods);
		// Switching the mode on in row 1 adds a third info row, which the count of 3 checks and
		// row 2 then opens.
		info.getAdapter().getView(1, null, info).findViewById(R.id.timer_mode_switch).performClick();
		assertEquals(3, info.getAdapter().getCount());
		info.getAdapter().getView(2, null, info).performClick();
		TimerModePickerActivity modes = screen(editor, TimerModePickerActivity.class);
		View segments = modes.findViewById(R.id.timer_mode_segment_control);
		// The segment control holds three segments, as the second test's thirds show, so 0.9 of
		// the width lands in the last one (past 2/3).
		touch(segments, segments.getWidth() * 0.9f, segments.getHeight() / 2f);
		((ListView) modes.findViewById(R.id.timer_system_list_view)).performItemClick(null, 7, 7);
		((SeekBar) modes.findViewById(R.id.timer_speed_seekbar)).setProgress(50);
		tapOn(modes, R.id.title_right_text);
		handBack(editor, modes);
		// Confirming the editor finishes it.
		tapOn(editor, R.id.title_right_text);
		assertTrue(editor.isFinishing());

		// The four loaded timers are rows 0–3, so the new one is appended as row 4.
		assertEquals("06:45 On | Weekly: Mon Fri | Mode 9", rows(page).get(4));
		// With five timers the add button is off; after one is deleted it is on again.
		assertFalse(page.findViewById(R.id.timer_add_btn).isEnabled());
		for (StandInLamp lamp : lamps) {
			// The fifth slot spans bytes 56–69 (4 × 14 = 56), and it must match on the second lamp
			// too, which held no timers before.
			assertArrayEquals(slot(0xF0, 0, 0, 0, 6, 45, 0, 0x22, 0x2D, 16, 0, 0, 0, 0xF0),
					java.util.Arrays.copyOfRange(lamp.timerSlots(), 56, 70));
		}

		menu(activity, page, 1, R.id.timer_menu_edit);
		// Editing row 1 changes only its minute, to 5, which gives 22:05.
		tapOn(pickTime(screen(activity, TimerEditActivity.class), R.id.time_minute_picker, 5), R.id.title_right_text);
		assertEquals("22:05 Off | Every day | ", rows(page).get(1));
		// The second slot starts at 14, so index 19 is its sixth byte, the one that now holds the
		// picked 5, here on the second lamp.
		assertEquals(5, lamps[1].timerSlots()[14 + 5]);
		menu(activity, page, 1, R.id.timer_menu_edit);
		// Leaving through the left title button must discard minute 9, so the row still reads
		// 22:05.
		pickTime(screen(activity, TimerEditActivity.class), R.id.time_minute_picker, 9).findViewById(R.id.title_left_btn).performClick();
		assertEquals("22:05 Off | Every day | ", rows(page).get(1));

		// Cancel in the menu changes nothing, and the count stays at 5.
		menu(activity, page, 1, R.id.timer_menu_cancel);
		assertEquals(5, rows(page).size());
		menu(activity, page, 0, R.id.timer_menu_dele);
		assertEquals(4, rows(page).size());
		assertTrue(page.findViewById(R.id.timer_add_btn).isEnabled());
		// The timers after the deleted one move up, so the first slot now carries the 22:05
		// record, with its 22 at index 4.
		assertEquals(22, lamps[0].timerSlots()[4]);
		// On the second lamp, the fifth slot at offset 56 no longer starts with the 0xF0 that
		// every held record above starts with.
		assertEquals(0x0F, lamps[1].timerSlots()[56]);
	}

	@Test
	public void colourAndWarmWhiteTimersAreSentApartAndBackOrCancelInThePickersChangesNothing() {
		StandInLamp lamp = lamp(1, true);
		View page = tab(openLampPanel(lamp), 4).view;
		BttenActivity activity = (BttenActivity) page.getContext();
		// Two rounds whose minute equals the round number, so the colour timer is 07:00 and the
		// warm white one is 07:01, in that list order.
		for (int segment = 0; segment < 2; segment++) {
			page.findViewById(R.id.timer_add_btn).performClick();
			TimerEditActivity editor = pickTime(pickTime(screen(activity, TimerEditActivity.class), R.id.time_hour_picker, 7), R.id.time_minute_picker, segment);
			ListView info = (ListView) editor.findViewById(R.id.timer_info_list_view);
			info.getAdapter().getView(1, null, info).findViewById(R.id.timer_mode_switch).performClick();
			info.getAdapter().getView(2, null, info).performClick();
			TimerModePickerActivity modes = screen(editor, TimerModePickerActivity.class);
			View segments = modes.findViewById(R.id.timer_mode_segment_control);
			// With the control split in thirds, (segment + 0.5) / 3 of the width hits the middle
			// of the first segment (1/6) or the second (1/2).
			touch(segments, segments.getWidth() * (segment + 0.5f) / 3, segments.getHeight() / 2f);
			View picker = modes.findViewById(segment == 0 ? R.id.timer_color_picker : R.id.timer_warmwhite_picker);
			// Round 0 touches the colour picker a tenth of the way across. Round 1 touches the
			// ring at 0.375 of its width above centre, the point WarmwhiteTabTest reads as level
			// 128 (shown as 50%).
			touch(picker, segment == 0 ? picker.getWidth() / 10 : picker.getWidth() / 2f, picker.getHeight() / 2f - (segment == 0 ? 0 : picker.getWidth() * 0.375f));
			tapOn(modes, R.id.title_right_text);
			handBack(editor, modes);

			// The day picker and the mode picker are each reopened and left through the left title
			// button. Neither the day toggle nor the untouched mode choice may change the timer.
			info.getAdapter().getView(0, null, info).performClick();
			TimerPeriodsPickerActivity periods = screen(editor, TimerPeriodsPickerActivity.class);
			((ListView) periods.findViewById(R.id.timer_periods_list_view)).performItemClick(null, 0, 0);
			periods.findViewById(R.id.title_left_btn).performClick();
			handBack(editor, periods);
			info.getAdapter().getView(2, null, info).performClick();
			modes = screen(editor, TimerModePickerActivity.class);
			modes.findViewById(R.id.title_left_btn).performClick();
			handBack(editor, modes);
			tapOn(editor, R.id.title_right_text);
		}
		// Both rows still read Every day, so the day toggle that was backed out of left the days
		// unchanged.
		assertEquals(List.of("07:00 On | Every day | Colour", "07:01 On | Every day | Warm white 50%"), rows(page));
		assertArrayEquals(slot(0xF0, 0, 0, 0, 7, 0, 0, 0xFE, 0x41, 0xFF, 0, 0, 0, 0xF0), java.util.Arrays.copyOfRange(lamp.timerSlots(), 0, 14));
		// Apart from the minute, the two records differ only at index 12 (0 against 0x80), which
		// is how the two kinds are sent apart.
		assertArrayEquals(slot(0xF0, 0, 0, 0, 7, 1, 0, 0xFE, 0x41, 0xFF, 0, 0, 0x80, 0xF0), java.util.Arrays.copyOfRange(lamp.timerSlots(), 14, 28));
	}
}
