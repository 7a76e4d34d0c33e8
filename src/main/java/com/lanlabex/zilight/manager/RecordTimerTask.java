/*
 * Runs on the Timer's background thread once per period and hands the tick to the service's
 * pollHandler, so sampling and LED updates run on that handler's thread instead.
 */
package com.lanlabex.zilight.manager;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final AudioRecordService service;

    RecordTimerTask(AudioRecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        service.pollHandler.sendMessage(message);
    }
}
