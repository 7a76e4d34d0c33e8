/*
 * Binder that MediaPlayerService returns from onBind, giving a client bound in the same process
 * the service object.
 */
package com.lanlabex.zilight.manager;

import android.os.Binder;

public class MediaPlayerBinder extends Binder {
	final MediaPlayerService service;

	public MediaPlayerBinder(MediaPlayerService s) {
		service = s;
	}

	public MediaPlayerService getService() {
		return service;
	}

}
