/*
 * Binder that AudioRecordService returns from onBind, so a client bound in the same process can
 * get the service object itself.
 */
package com.lanlabex.zilight.manager;

import android.os.Binder;

public class AudioRecordBinder extends Binder {
	final AudioRecordService service;

    public AudioRecordBinder(AudioRecordService s) {
        service = s;
    }

    public AudioRecordService getService() {
        return service;
    }
}
