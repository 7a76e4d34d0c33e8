/*
 * Handler built with the service that turns every message it receives, whatever its code, into one
 * amplitude sample on the looper of the thread that created it.
 */
package com.lanlabex.zilight.manager;

import android.os.Handler;
import android.os.Message;

class AudioRecordHandler extends Handler {
    final AudioRecordService service;

    AudioRecordHandler(AudioRecordService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.sampleAmplitude();
    }
}
