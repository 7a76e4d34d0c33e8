/*
 * Click handler that closes the given BttenActivity; it is wired to the title bar's left button.
 */
package com.briverex.btten;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BttenActivity activity;
	FinishClickListener(BttenActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
