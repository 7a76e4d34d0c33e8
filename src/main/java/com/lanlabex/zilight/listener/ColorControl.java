/*
 * A tab page for choosing a light color. A color wheel, a brightness bar and five saved shortcut
 * buttons all feed the shared color field, and applyColor sends that color either to the current
 * single device or to each visible LED of the current group. The brightness bar scales the HSV
 * value channel of the wheel's color. While the bar is dragged, a Handler task resends color every
 * 100 ms so the lights follow the drag. Shortcut values live in ColorShortcutPrefs, where zero
 * means an empty slot. The listener classes read and write this class's package-private fields
 * directly.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.briverex.btten.BttenActivity;
import com.briverex.btten.PageView;
import com.briverex.btten.TabController;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.ColorShortcutPrefs;
import com.lanlabex.zilight.widget.CircleButton;
import com.lanlabex.zilight.widget.ColorPicker;

public class ColorControl extends PageView implements ColorEventHandler {
	ColorPicker colorPicker = null;
	SeekBar seekBar = null;
	/**
	 * The color last computed, already scaled by brightness. The seek listener, the click listener
	 * and the repeat task all read or write it.
	 */
	int color = 0x0;
	CircleButton colorButton0 = null;
	CircleButton colorButton1 = null;
	CircleButton colorButton2 = null;
	CircleButton colorButton3 = null;
	CircleButton colorButton4 = null;
	/**
	 * The shortcut currently showing selectDrawable, or null. Wheel and brightness changes reset
	 * its image but keep this reference.
	 */
	CircleButton selectedButton = null;
	Drawable selectDrawable = null;
	Drawable spaceDrawable = null;
	ColorShortcutPrefs colorStore = ColorShortcutPrefs.getInstance();

	// 更新颜色
	public SeekBar.OnSeekBarChangeListener seekListener = new ColorSeekListener(this);
	
	// 重复发送颜色
	Handler handler = new Handler();
	Runnable repeatTask = new ColorRepeatTask(this);
		
	public View.OnLongClickListener longClickListener = new ColorLongClickListener(this);
	
	public View.OnClickListener clickListener = new ColorClickListener(this);

	public ColorControl(Activity activity, int layoutId, TabController controller) {
		super(activity, layoutId, controller);
	
		Resources res = this.activity.getBaseContext().getResources();
		selectDrawable = res.getDrawable(R.drawable.select);
		spaceDrawable = res.getDrawable(R.drawable.color_shotcut_space);

		colorPicker = (ColorPicker) view.findViewById(R.id.colorPicker);
		colorPicker.setEventHandler(this);

		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		seekBar.setMax(100);
		// Brightness starts at 100 of 100, so the first wheel color is sent undimmed.
		seekBar.setProgress(100);
		seekBar.setOnSeekBarChangeListener(seekListener);

		// The first three slots are seeded with red, green and blue when empty. Slots 3 and 4 stay
		// empty until the user edits them.
		if (colorStore.getValue0() == 0) {
			colorStore.setValue0(Color.RED);
		}
		if (colorStore.getValue1() == 0) {
			colorStore.setValue1(Color.GREEN);
		}
		if (colorStore.getValue2() == 0) {
			colorStore.setValue2(Color.BLUE);
		}

		colorButton0 = (CircleButton) view.findViewById(R.id.colorBtn0);
		colorButton0.setOnClickListener(clickListener);
		colorButton0.setOnLongClickListener(longClickListener);
		// A button gets its color and the empty-marker image only when its slot holds a nonzero
		// color.
		if (colorStore.getValue0() != 0) {
			colorButton0.setColor(colorStore.getValue0());
			colorButton0.setImageDrawable(spaceDrawable);
		}

		colorButton1 = (CircleButton) view.findViewById(R.id.colorBtn1);
		colorButton1.setOnClickListener(clickListener);
		colorButton1.setOnLongClickListener(longClickListener);
		if (colorStore.getValue1() != 0) {
			colorButton1.setColor(colorStore.getValue1());
			colorButton1.setImageDrawable(spaceDrawable);
		}

		colorButton2 = (CircleButton) view.findViewById(R.id.colorBtn2);
		colorButton2.setOnClickListener(clickListener);
		colorButton2.setOnLongClickListener(longClickListener);
		if (colorStore.getValue2() != 0) {
			colorButton2.setColor(colorStore.getValue2());
			colorButton2.setImageDrawable(spaceDrawable);
		}

		colorButton3 = (CircleButton) view.findViewById(R.id.colorBtn3);
		colorButton3.setOnClickListener(clickListener);
		colorButton3.setOnLongClickListener(longClickListener);
		if (colorStore.getValue3() != 0) {
			colorButton3.setColor(colorStore.getValue3());
			colorButton3.setImageDrawable(spaceDrawable);
		}

		colorButton4 = (CircleButton) view.findViewById(R.id.colorBtn4);
		colorButton4.setOnClickListener(clickListener);
		colorButton4.setOnLongClickListener(longClickListener);
		if (colorStore.getValue4() != 0) {
			colorButton4.setColor(colorStore.getValue4());
			colorButton4.setImageDrawable(spaceDrawable);
		}
	}

	// 编辑颜色快捷键
	void showColorDialog(final CircleButton button) {
		// The dialog is shown before its buttons are wired. OK writes the picker's color into this
		// button's slot, and Cancel only dismisses the dialog.
		View pickerDialog = activity.getLayoutInflater().inflate(R.layout.color_picker_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_none_bkgnd);
		builder.setView(pickerDialog);
		final AlertDialog dialog = builder.create();
		dialog.show();

		final ColorPicker picker = (ColorPicker) pickerDialog.findViewById(R.id.colorPicker);	
		View ok = pickerDialog.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new ColorPickOkListener(this, picker, button, dialog));

		View cancel = pickerDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new DialogCancelListener(this, dialog));
	}

	// 应用颜色
	final void applyColor(int color) {
		// In one-LED mode only the current device gets the color. Otherwise each LED with an index
		// from 0 up to getVisibleLedCount() minus 1 gets it.
		final BttenActivity deviceActivity = (BttenActivity) activity;

		if (deviceActivity.isOneLedMode()) {
			deviceActivity.getCurrentDevice().setColor(color);
		} else {
			LedGroup group = deviceActivity.getCurrentGroup();
			int count = group.getVisibleLedCount();
			for (int i = 0; i < count; i++) {
				group.getLed(i).setColor(color);
			}
		}
	}

	// 显示快捷颜色提示，最多十次
	final void showShortcutTip() {
		// The count is kept in colorStore, so the tip shows for the first ten shortcut taps and
		// then stops. For example, a stored 9 becomes 10 and shows one last toast.
		int count = colorStore.getClickCount();
		if (count < 10) {
			colorStore.setClickCount(++count);
			Toast.makeText(activity, R.string.color_shotcut_tip, Toast.LENGTH_SHORT).show();
		}
	}

	// 启动拖动时的重复发送任务
	final void startRepeat() {
		// The first resend comes 100 ms after the drag starts. ColorRepeatTask reposts itself, so
		// the loop runs until stopRepeat is called.
		handler.postDelayed(repeatTask, 100);
	}
	
	// 取消重复发送任务
	final void stopRepeat() {
		// Removing the pending post ends the repost loop.
		handler.removeCallbacks(repeatTask);
	}

	@Override
	public void onColorChanged(int newColor) {
		// A wheel change no longer matches any shortcut, so the marker image is cleared.
		if (selectedButton != null) {
			selectedButton.setImageDrawable(spaceDrawable);
		}

		float[] hsv = new float[3];
		int progress = seekBar.getProgress();
		if (progress < 2) {
			progress = 2;
		}

		// Dimming is applied to the picker's undimmed color each time, so repeated changes don't
		// compound. For example, progress 40 maps value 1.0 to 0.4.
		Color.colorToHSV(colorPicker.getColor(), hsv);
		hsv[2] *= progress / 100.0f;

		color = Color.HSVToColor(hsv);

		// apply color directly
		applyColor(color);
	}
}
