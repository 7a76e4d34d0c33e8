/*
 * Stand-in for the listener interface of the org.ielse SwitchView library, which no registry
 * serves. Written from its callers: a is told a tap asks to switch on, b a tap that asks to
 * switch off.
 */
package org.ielse.frame.view;

import android.view.View;

public interface b {
	void a(View view);

	void b(View view);
}
