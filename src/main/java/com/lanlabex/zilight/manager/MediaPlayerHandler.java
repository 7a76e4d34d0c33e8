/*
 * Runs the service's self-posted messages on this handler's thread: 1 broadcasts progress and
 * reschedules itself, 2 broadcasts the current track index, and 3 broadcasts the duration. Other
 * codes are ignored.
 */
package com.lanlabex.zilight.manager;

import android.os.Handler;
import android.os.Message;

class MediaPlayerHandler extends Handler {
	final MediaPlayerService service;

	MediaPlayerHandler(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.sendProgress();
			break;
		case 2:
			service.sendCurrentMusic();
			break;
		case 3:
			service.sendDuration();
			break;
		}
	}

}
