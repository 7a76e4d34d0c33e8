/*
 * Keeps a named group of LED lights in two lists: leds holds every light the group knows, and
 * visibleLeds holds those bound to a Bluetooth device seen or connected this session. Lights are
 * matched by address string throughout, so scan results and connection events update an existing
 * entry instead of adding a duplicate. Index access, lookup by device and connection counts use
 * the visible list. Saving through toJson and loading through the JSON constructor use the full
 * list. A new group's id is the creation time in milliseconds.
 */
package com.lanlabex.zilight.entity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.format.Time;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class LedGroup {
	private String groupId;
	private Context context = null;
	// Every light known to the group, visible or not; this is the list that is saved and loaded.
	private ArrayList<LedDevice> leds = new ArrayList<LedDevice>();
	// Each entry here is also in leds, since each add to this list takes a light that is in leds
	// or was just added there.
	private ArrayList<LedDevice> visibleLeds = new ArrayList<LedDevice>();
	private boolean enabled = true;
	private String name = " ";

	public LedGroup(Context context) {
		this.context = context;
		Time time = new Time();
		time.setToNow();
		this.groupId = (time.toMillis(true) + "");
	}

	public LedGroup(JSONObject json, Context context)
			throws JSONException {
		this.context = context;
		if (json.has("groupId")) {
			this.groupId = json.getString("groupId");
		}
		if (json.has("name")) {
			this.name = json.getString("name");
		}
		if (!json.has("leds")) {
			return;
		}
		JSONArray ledArray = json.getJSONArray("leds");
		if (this.leds == null) {
			return;
		}
		int length = ledArray.length();
		int i = 0;
		while (i < length) {
			JSONObject ledJson = ledArray.getJSONObject(i);
			// Loaded lights go into leds only; none becomes visible until a scan, connection or
			// update matches its address.
			this.leds.add(new LedDevice(ledJson, this.context));
			i += 1;
		}
	}

	// A scanned device whose address matches a known light rebinds that light and refreshes its
	// name. An unknown address creates a new light that is added to both lists.
	public void addDiscoveredDevice(BluetoothDevice device) {
		int count = getLedCount();
		int i = 0;
		while (i < count) {
			LedDevice led = this.leds.get(i);
			if (led.getAddress().equals(
					device.getAddress())) {
				String deviceName = device.getName();
				// A device that reports no name gets a placeholder name instead of null.
				if (deviceName == null) {
					deviceName = "ziLight-xxxxxx";
				}
				led.setDevice(device);
				led.setName(deviceName);
				// The contains check keeps repeated scan results from listing the same light
				// twice.
				if (!this.visibleLeds.contains(led)) {
					this.visibleLeds.add(led);
				}
				return;
			}
			i += 1;
		}
		LedDevice newLed = new LedDevice(device, this.context);
		this.leds.add(newLed);
		this.visibleLeds.add(newLed);
	}

	// The lights are released as they are dropped.
	public void clear() {
		for (LedDevice led : this.leds) {
			led.release();
		}
		this.leds.clear();
		this.visibleLeds.clear();
	}

	// Counts connected lights among the visible ones only.
	public int countConnected() {
		int count = 0;
		int size = this.visibleLeds.size();
		int i = 0;
		while (i < size) {
			if (this.visibleLeds.get(i).isConnected()) {
				count += 1;
			}
			i += 1;
		}
		return count;
	}

	// Disconnects each visible light and then empties the visible list; the lights stay in leds,
	// so they remain part of the saved group.
	public void disconnectVisible() {
		int size = this.visibleLeds.size();
		int i = 0;
		while (i < size) {
			this.visibleLeds.get(i).disconnect();
			i += 1;
		}
		this.visibleLeds.clear();
	}

	// Searches only visible lights and returns null when none has the device's address.
	public LedDevice findLed(BluetoothDevice device) {
		int size = this.visibleLeds.size();
		int i = 0;
		while (i < size) {
			LedDevice led = this.visibleLeds.get(i);
			if (led.getAddress().equals(
					device.getAddress())) {
				return led;
			}
			i += 1;
		}
		return null;
	}

	// Unlike findLed, checks every known light, visible or not.
	public boolean containsDevice(BluetoothDevice device) {
		int count = getLedCount();
		int i = 0;
		while (i < count) {
			if (this.leds.get(i).getAddress().equals(
					device.getAddress()))
				return true;
			i += 1;
		}
		return false;
	}

	// Indexes the visible list and returns null outside 0 to size minus 1; with three visible
	// lights, index 3 gives null.
	public LedDevice getLed(int index) {
		if ((index >= 0) && (index < this.visibleLeds.size()))
			return this.visibleLeds.get(index);
		return null;
	}

	// Counts all known lights, including ones not visible this session.
	public int getLedCount() {
		if (this.leds == null) {
			return 0;
		}
		return this.leds.size();
	}

	public String getName() {
		return this.name;
	}

	public int getVisibleLedCount() {
		if (this.visibleLeds == null) {
			return 0;
		}
		return this.visibleLeds.size();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	// Binds the device to the known light with the same address and makes that light visible.
	// Unlike addDiscoveredDevice, an unknown address is ignored.
	public void markConnected(BluetoothDevice device) {
		int size = this.leds.size();
		int i = 0;
		while (i < size) {
			LedDevice led = this.leds.get(i);
			if (led.getAddress().equals(
					device.getAddress())) {
				led.setDevice(device);
				if (!this.visibleLeds.contains(led)) {
					this.visibleLeds.add(led);
				}
				return;
			}
			i += 1;
		}
	}

	// Matches by address rather than by identity, then removes that visible entry from both lists.
	// A light that is in leds but not visible is left in place.
	public void removeLed(LedDevice led) {
		if (led == null) {
			return;
		}
		int size = this.visibleLeds.size();
		int i = 0;
		while (i < size) {
			LedDevice visibleLed = this.visibleLeds.get(i);
			if (visibleLed.getAddress().equals(led.getAddress())) {
				this.visibleLeds.remove(visibleLed);
				this.leds.remove(visibleLed);
				return;
			}
			i += 1;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Saves every known light under the same keys the JSON constructor reads; the enabled flag is
	// not written.
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", this.groupId);
			json.put("name", this.name);
			JSONArray ledArray = new JSONArray();
			int i = 0;
			int size = this.leds.size();
			while (i < size) {
				ledArray.put(this.leds.get(i).toJson());
				i += 1;
			}
			json.put("leds", ledArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// An existing entry with the same address only takes the new device and stands for led from
	// then on; otherwise led is appended. It becomes visible only if it has a device and no
	// visible entry shares its address.
	public void updateLed(LedDevice led) {
		int size = this.leds.size();
		int i = 0;
		while (i < size) {
			LedDevice existing = this.leds.get(i);
			if (existing.getAddress().equals(led.getAddress())) {
				existing.setDevice(led.getDevice());
				led = existing;
				break;
			}
			i += 1;
		}
		// i reaches size only when the loop finished without a match, so only then is the light
		// appended.
		if (i >= size)
			this.leds.add(led);
		if (led.getDevice() == null)
			return;
		size = this.visibleLeds.size();
		i = 0;
		while (i < size && !this.visibleLeds.get(i).getAddress().equals(led.getAddress())) {
			i += 1;
		}
		if (i >= size) {
			this.visibleLeds.add(led);
		}
	}
}
