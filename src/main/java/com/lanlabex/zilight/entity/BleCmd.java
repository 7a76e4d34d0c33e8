/*
 * Names the Bluetooth commands; BleEventReceiver compares a LedDevice's current command with the
 * connect and music-mode values when services are discovered.
 */
package com.lanlabex.zilight.entity;

public enum BleCmd
{
  ZiCmdBleDisconnect, ZiCmdBleConnect, ZiCmdBlePower, ZiCmdBlePowerOn, ZiCmdBlePowerOff,
  ZiCmdBleEnableIndicate, ZiCmdBleEnableNotify, ZiCmdBleGetState, ZiCmdBleGetPowerOnTime, ZiCmdBleSetColor,
  ZiCmdBleSetWarmWhite, ZiCmdBleSetSystemMode, ZiCmdBleSetMusicMode, ZiCmdBleSetDateTime, ZiCmdBleGetDateTime,
  ZiCmdBleSetCustomMode, ZiCmdBleSetTimer, ZiCmdBleGetTimer
}
