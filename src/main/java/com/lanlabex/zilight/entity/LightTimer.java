/*
 * Describes one scheduled light action: the time of day, the weekdays it repeats on, whether it
 * turns the light on or off, and the mode, color and brightness to use. It also builds labels for
 * showing the mode and the repeat days. weekdays is a bit mask in which bits 1 to 7 are the days
 * and 0 means a single run on the stored date. A new timer defaults to two minutes from now, every
 * day, power off, red at full brightness.
 */
package com.lanlabex.zilight.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.mode.SystemModeType;

public class LightTimer
{
  private Time alarmTime;
  private int brightness;
  private int color;
  private SystemMode mode;
  private PowerState state;
  private int weekdays;
  
  public LightTimer()
  {
    Time now = new Time();
    now.setToNow();
    this.alarmTime = new Time();
    long millis = now.toMillis(true);
    // 120000 ms is two minutes ahead; year, month and day are then zeroed so that only the time of
    // day is kept.
    this.alarmTime.set(millis + 120000L);
    this.alarmTime.year = 0;
    this.alarmTime.month = 0;
    this.alarmTime.monthDay = 0;
    this.weekdays = 254;
    this.state = PowerState.OFF;
    this.mode = new SystemMode();
    this.color = Color.RED;
    this.brightness = 255;
  }
  
  /** A copy to edit, so that a cancelled edit leaves the original as it was. */
  public LightTimer(LightTimer other)
  {
    this.alarmTime = new Time(other.alarmTime);
    this.brightness = other.brightness;
    this.color = other.color;
    this.mode = other.mode;
    this.state = other.state;
    this.weekdays = other.weekdays;
  }
  
  public Time getAlarmTime()
  {
    return this.alarmTime;
  }
  
  public int getBrightness()
  {
    return this.brightness;
  }
  
  public int getColor()
  {
    return this.color;
  }
  
  public SystemMode getMode()
  {
    return this.mode;
  }
  
  public String getModeLabel(Context context)
  {
    if (this.mode.getModeType() == SystemModeType.SystemModeRGBType) {
      return context.getString(R.string.com_color);
    }
    if (this.mode.getModeType() == SystemModeType.SystemModeWWType)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(context.getString(R.string.com_warmwhite));
      // Brightness 0 to 255 becomes a whole percentage: 128 gives 128 * 100 / 255.0 = 50.19, shown
      // as 50%.
      builder.append((int)(this.brightness * 100 / 255.0));
      builder.append("%");
      return builder.toString();
    }
    String[] modeNames = context.getResources().getStringArray(R.array.mode_list);
    // An unknown type is replaced by the first mode, which changes the stored mode as a side
    // effect of building a label.
    if (this.mode.getModeType() == SystemModeType.SystemModeTypeUnknow) {
      this.mode.setModeType(SystemModeType.SystemModeType1);
    }
    String label;
    // Values from SystemModeType19 up are two entries short in mode_list and values from
    // SystemModeType8 up are one short, so the index is the offset from SystemModeType1 minus that
    // gap.
    if (this.mode.getModeType().getValue() >= SystemModeType.SystemModeType19.getValue()) {
      label = modeNames[(this.mode.getModeType().getValue() - SystemModeType.SystemModeType1.getValue() - 2)];
    } else if (this.mode.getModeType().getValue() >= SystemModeType.SystemModeType8.getValue()) {
      label = modeNames[(this.mode.getModeType().getValue() - SystemModeType.SystemModeType1.getValue() - 1)];
    } else {
      label = modeNames[(this.mode.getModeType().getValue() - SystemModeType.SystemModeType1.getValue())];
    }
    return label;
  }
  
  public PowerState getState()
  {
    return this.state;
  }
  
  public int getWeekdays()
  {
    return this.weekdays;
  }
  
  public String getWeekdayLabel(Context context)
  {
    int[] weekdayNames = new int[7];
    weekdayNames[0] = R.string.timer_weekday_1;
    weekdayNames[1] = R.string.timer_weekday_2;
    weekdayNames[2] = R.string.timer_weekday_3;
    weekdayNames[3] = R.string.timer_weekday_4;
    weekdayNames[4] = R.string.timer_weekday_5;
    weekdayNames[5] = R.string.timer_weekday_6;
    weekdayNames[6] = R.string.timer_weekday_7;
    String label = context.getString(R.string.timer_weekday);
    // 254 has all seven day bits, 1 through 7, set, so it is shown as every day.
    if (this.weekdays == 254)
    {
      label = context.getString(R.string.timer_everyday);
    }
    else
    {
      // No weekday bits set: the timer fires once on the stored date
      if (this.weekdays == 0)
      {
        Time time = this.alarmTime;
        StringBuilder builder = new StringBuilder();
        builder.append(time.year);
        builder.append("-");
        // Time counts months from 0 to 11, hence the plus one.
        builder.append(time.month + 1);
        builder.append("-");
        builder.append(time.monthDay);
        return builder.toString();
      }
      // Bits 1 to 7 mark the days of the week
      int i = 0;
      while (i < 7)
      {
        // Shifting by i brings bit i+1 to the 0x2 position: for weekdays 6, i = 0 and i = 1 match,
        // so the first two day names are appended.
        if ((this.weekdays >> i & 0x2) == 2)
        {
          label = label + context.getString(weekdayNames[i]);
        }
        i += 1;
      }
    }
    return label;
  }
  
  public void setAlarmTime(Time alarmTime)
  {
    this.alarmTime = alarmTime;
  }
  
  public void setBrightness(int brightness)
  {
    this.brightness = brightness;
  }
  
  public void setColor(int color)
  {
    this.color = color;
  }
  
  public void setMode(SystemMode mode)
  {
    this.mode = mode;
  }
  
  public void setState(PowerState state)
  {
    this.state = state;
  }
  
  public void setWeekdays(int weekdays)
  {
    this.weekdays = weekdays;
  }
}
