package com.lanlabex.zilight.widget;

/**
 * Reports the picker's value every 100 ms while it is touched, as ColorPickerRepeater does.
 */
class WarmwhitePickerRepeater implements Runnable {
	final WarmwhitePicker picker;

	WarmwhitePickerRepeater(WarmwhitePicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		if (picker.eventHandler != null) {
			picker.eventHandler.onValueChanged(picker.getValue());
		}
		picker.handler.postDelayed(picker.repeatRunnable, 100);
	}
}
