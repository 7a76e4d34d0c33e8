/*
 * A Runnable that, when run, reports a failed connection to the LedDevice it was built with.
 */
package com.lanlabex.zilight.entity;

class BleCallbackTask
  implements Runnable
{
  final LedDevice ledDevice;
  
  BleCallbackTask(LedDevice ledDevice)
  {
    this.ledDevice = ledDevice;
  }
  
  @Override
  public void run()
  {
    this.ledDevice.onConnectFailed();
  }
}
