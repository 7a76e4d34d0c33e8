/*
 * Application class for the app; its onCreate only defers to the framework default.
 */
package com.lanlabex.zilight.manager;

import android.app.Application;

import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

public class ZiApp extends Application {
	private LedGroup lightList = null;
	private LedDevice light = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
