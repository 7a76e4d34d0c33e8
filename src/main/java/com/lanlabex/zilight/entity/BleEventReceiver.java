/*
 * Routes Bluetooth broadcast events to one LedDevice. Each intent is first checked against that
 * device's address through its "ADDRESS" extra, so broadcasts meant for other lights are dropped.
 * Service discovery during a connect or music-mode command starts enabling notifications. The
 * result of that notification setup then either requests the light's state or reconnects. Changed
 * characteristic values go to the device's notification handler, and failed requests trigger a
 * reconnect. Connected and disconnected broadcasts pass through with no handling here.
 */
package com.lanlabex.zilight.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class BleEventReceiver
  extends BroadcastReceiver
{
  final LedDevice ledDevice;
  
  BleEventReceiver(LedDevice ledDevice)
  {
    this.ledDevice = ledDevice;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    boolean matches;
    // A LedDevice not yet bound to a Bluetooth device never matches, so every event is ignored
    // until a device is set.
    if (this.ledDevice.device != null) {
      matches = this.ledDevice.device.getAddress().equals(extras.getString("ADDRESS"));
    } else {
      matches = false;
    }
    if (!matches) {
      return;
    }
    String action = intent.getAction();
    if ((!"com.lanlabex.zilight.bluetooth.gatt_connected".equals(action)) && (!"com.lanlabex.zilight.bluetooth.gatt_disconnected".equals(action)))
    {
      if ("com.lanlabex.zilight.bluetooth.service_discovered".equals(action))
      {
        // Any other command in progress only logs a warning with the current status and command,
        // and nothing is sent.
        if ((this.ledDevice.command == BleCmd.ZiCmdBleConnect) || (this.ledDevice.command == BleCmd.ZiCmdBleSetMusicMode))
        {
          this.ledDevice.notifyEnabled = true;
          this.ledDevice.sendEnableNotify();
          return;
        }
        StringBuilder message = new StringBuilder("Device connected on unknow state (CmdState: ");
        message.append(this.ledDevice.status);
        message.append(", BleCmd: ");
        message.append(this.ledDevice.command);
        message.append(")");
        Log.w(LedDevice.TAG, message.toString());
        return;
      }
      if ("com.lanlabex.zilight.bluetooth.characteristic_notification".equals(action))
      {
        // A STATUS of 0 counts as success, and 0 is also the default when the extra is absent.
        if (intent.getIntExtra("STATUS", 0) == 0)
        {
          this.ledDevice.sendGetState();
          return;
        }
        this.ledDevice.reconnect();
        return;
      }
      if ("com.lanlabex.zilight.bluetooth.characteristic_changed".equals(action))
      {
        byte[] value = intent.getByteArrayExtra("VALUE");
        this.ledDevice.handleNotification(this.ledDevice.device, value);
        return;
      }
      if ("com.lanlabex.zilight.bluetooth.request_failed".equals(action)) {
        this.ledDevice.reconnect();
      }
    }
  }
}
