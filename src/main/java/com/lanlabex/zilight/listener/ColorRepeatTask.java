/*
 * Resends the current color to the lights and reposts itself 100 ms later, looping until
 * ColorControl.stopRepeat removes it.
 */
package com.lanlabex.zilight.listener;

class ColorRepeatTask implements Runnable {

	final ColorControl control;
	
	ColorRepeatTask(ColorControl control) {
		this.control =control;
	}

	@Override
	public void run() {
		control.applyColor(control.color);
		control.handler.postDelayed(control.repeatTask, 100);
	}
}
