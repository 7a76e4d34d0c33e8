package com.lanlabex.zilight.listener;

/**
 * Implemented by ColorControl, which registers itself with its ColorPicker to react to picker
 * changes.
 */
public interface ColorEventHandler{

	/**
	 * Called when the picker color changes
	 * 
	 * @param newColor new color
	 */
	public void onColorChanged(int newColor);
}
