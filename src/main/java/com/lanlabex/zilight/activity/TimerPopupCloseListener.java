/*
 * Closes the timer popup menu by finishing its activity directly, not through onBackPressed.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class TimerPopupCloseListener implements View.OnClickListener {
	
	final TimerPopupMenuActivity activity;
	
	TimerPopupCloseListener(final TimerPopupMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
