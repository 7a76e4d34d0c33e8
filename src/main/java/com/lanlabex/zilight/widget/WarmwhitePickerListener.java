package com.lanlabex.zilight.widget;

/**
 * Implemented by WarmwhitePanel, which registers itself with its WarmwhitePicker.
 */
public interface WarmwhitePickerListener {
	public void onValueChanged(int value);
}
