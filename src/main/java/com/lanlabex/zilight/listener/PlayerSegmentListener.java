/*
 * Records the chosen segment in the panel and, once the service is connected, sends it as the
 * player mode.
 */
package com.lanlabex.zilight.listener;

import com.lanlabex.zilight.widget.SegmentChangeListener;

class PlayerSegmentListener implements SegmentChangeListener {
	final MusicPlayerPanel panel;
	
	PlayerSegmentListener(MusicPlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSegmentChanged(int index) {
		panel.segmentIndex = index;
		if (panel.service != null)
			panel.service.setMode(panel.segmentIndex);
	}
}
