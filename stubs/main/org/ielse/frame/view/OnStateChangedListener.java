/*
 * Stand-in for the listener interface of the org.ielse SwitchView library, which no registry
 * serves. Written from its callers: toggleToOn is told a tap asks to switch on, toggleToOff a tap
 * that asks to switch off.
 */
package org.ielse.frame.view;

import android.view.View;

public interface OnStateChangedListener {
	void toggleToOn(View view);

	void toggleToOff(View view);
}
