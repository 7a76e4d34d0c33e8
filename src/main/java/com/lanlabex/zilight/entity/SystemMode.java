/*
 * Pairs a built-in mode type with a speed; a new instance starts at SystemModeType1 and speed 100,
 * and LightTimer uses it as its default mode.
 */
package com.lanlabex.zilight.entity;

import com.lanlabex.zilight.mode.SystemModeType;

public class SystemMode
{
  private SystemModeType modeType = SystemModeType.SystemModeType1;
  private int speed = 100;
  
  public SystemModeType getModeType()
  {
    return this.modeType;
  }
  
  public int getSpeed()
  {
    return this.speed;
  }
  
  public void setModeType(SystemModeType modeType)
  {
    this.modeType = modeType;
  }
  
  public void setSpeed(int speed)
  {
    this.speed = speed;
  }
}
