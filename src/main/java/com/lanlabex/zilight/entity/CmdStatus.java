/*
 * Names a status for each Bluetooth command, mirroring BleCmd constant for constant in the same
 * order, eighteen values in all.
 */
package com.lanlabex.zilight.entity;

public enum CmdStatus
{
  ZiCmdStatusDisconnect, ZiCmdStatusConnect, ZiCmdStatusPower, ZiCmdStatusPowerOn, ZiCmdStatusPowerOff,
  ZiCmdStatusEnableIndicate, ZiCmdStatusEnableNotify, ZiCmdStatusGetState, ZiCmdStatusGetPowerOnTime, ZiCmdStatusSetColor,
  ZiCmdStatusSetWarmWhite, ZiCmdStatusSetSystemMode, ZiCmdStatusSetMusicMode, ZiCmdStatusSetDateTime, ZiCmdStatusGetDateTime,
  ZiCmdStatusSetCustomMode, ZiCmdStatusSetTimer, ZiCmdStatusGetTimer
}
