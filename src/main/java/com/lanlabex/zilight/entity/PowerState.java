/*
 * The two power states a timer can set; toString gives the numeric value, 0 for off and 1 for on.
 */
package com.lanlabex.zilight.entity;

public enum PowerState
{
  OFF(0),  ON(1);
  
  int value = 0;
  
  private PowerState(int value)
  {
    this.value = value;
  }
  
  @Override
  public String toString()
  {
    return String.valueOf(this.value);
  }
}
