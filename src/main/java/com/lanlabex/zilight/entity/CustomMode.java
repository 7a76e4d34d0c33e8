/*
 * Holds a user-made lighting mode: a name, an id, a pattern type, a speed and a sixteen-slot color
 * array, and converts it to and from JSON. The no-argument constructor builds a default from the
 * current date and time, with four starting colors and the rest zero. The JSON constructor reads
 * only the keys that are present, so missing ones keep their field defaults. toJson writes every
 * field back under the same keys the constructor reads.
 */
package com.lanlabex.zilight.entity;

import android.graphics.Color;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanlabex.zilight.mode.CustomModeType;

public class CustomMode
{
  /**
   * The JSON constructor writes into this array by index, so a "colors" list longer than 16
   * entries throws ArrayIndexOutOfBoundsException.
   */
  private int[] colors = new int[16];
  private String modeId;
  private String name;
  private int speed;
  private CustomModeType type = CustomModeType.CustomModeTypeGradual;
  
  public CustomMode()
  {
    // HH is the 24-hour hour, so 15:04 appears as 15:04 in the name.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date now = new Date();
    String formattedDate = dateFormat.format(now);
    Time time = new Time();
    time.setToNow();
    StringBuilder nameBuilder = new StringBuilder("DIY-");
    nameBuilder.append(formattedDate);
    this.name = nameBuilder.toString();
    // The id is the current time in milliseconds written as a decimal string.
    this.modeId = (time.toMillis(true) + "");
    this.colors[0] = Color.RED;
    this.colors[1] = Color.GREEN;
    this.colors[2] = Color.BLUE;
    this.colors[3] = Color.YELLOW;
    // Slots 4 to 15 are set to 0, which Color reads as fully transparent black.
    int i = 4;
    while (i < 16)
    {
      this.colors[i] = 0;
      i += 1;
    }
    this.type = CustomModeType.CustomModeTypeGradual;
    this.speed = 100;
  }
  
  public CustomMode(JSONObject json)
    throws JSONException
  {
    if (json.has("name")) {
      this.name = json.getString("name");
    }
    if (json.has("id")) {
      this.modeId = json.getString("id");
    }
    if (json.has("type")) {
      // The type is stored as an integer and mapped back through CustomModeType.fromValue.
      this.type = CustomModeType.fromValue(json.getInt("type"));
    }
    if (json.has("speed")) {
      this.speed = json.getInt("speed");
    }
    if (!json.has("colors")) {
      return;
    }
    JSONArray colorArray = json.getJSONArray("colors");
    int length = colorArray.length();
    int i = 0;
    // A shorter list fills only the first slots; the rest keep their initial 0, so three saved
    // colors leave slots 3 to 15 at 0.
    while (i < length)
    {
      this.colors[i] = colorArray.getInt(i);
      i += 1;
    }
  }
  
  public int[] getColors()
  {
    return this.colors;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public int getSpeed()
  {
    return this.speed;
  }
  
  public CustomModeType getType()
  {
    return this.type;
  }
  
  public void setColors(int[] colors)
  {
    this.colors = colors;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setSpeed(int speed)
  {
    this.speed = speed;
  }
  
  public void setType(CustomModeType type)
  {
    this.type = type;
  }
  
  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    // A JSONException is only printed, so the caller may get a partly filled object.
    try
    {
      json.put("name", this.name);
      json.put("id", this.modeId);
      json.put("type", this.type.getValue());
      json.put("speed", this.speed);
      JSONArray colorArray = new JSONArray();
      int i = 0;
      // Every slot is written, zeros included, so the saved list is as long as the array.
      int length = this.colors.length;
      while (i < length)
      {
        colorArray.put(Integer.valueOf(this.colors[i]));
        i += 1;
      }
      json.put("colors", colorArray);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json;
  }
}
