/*
 * Reports the picker's color to its handler, then reposts itself 100 ms later until the picker
 * removes it.
 */
package com.lanlabex.zilight.widget;

class ColorPickerRepeater implements Runnable {
	final ColorPicker picker;
	
	ColorPickerRepeater(ColorPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void run() {
		if (picker.eventHandler != null) {
			picker.eventHandler.onColorChanged(picker.getColor());
		}
		picker.handler.postDelayed(picker.repeatRunnable, 100);	
	}
}
