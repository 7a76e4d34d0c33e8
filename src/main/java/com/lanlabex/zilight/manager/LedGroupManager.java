/*
 * Keeps the in-memory model of named LED groups, one ungroup of lights that belong to no group,
 * and a list of custom modes, and stores all three as a single JSON object in a private app file.
 * init must run first: it sets the context, creates and names the ungroup, then calls load, which
 * clears the model and rebuilds it from the file. The three device-moving methods each add the
 * device to the target group before removing it from the source. save writes the whole model back
 * to the file. Bluetooth scan results come in through addFoundDevice and are looked up through
 * findDevice.
 */
package com.lanlabex.zilight.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.CustomMode;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Led Group manager.
 * 
 */
public class LedGroupManager {
	private static String TAG = LedGroupManager.class.getSimpleName();
	/**
	 * Opened with openFileOutput and openFileInput, so it lives in the app's own file area.
	 */
	private static String FILE_NAME = "LedGroupInfo.bin";
	
	// JSON keys
	private static String KEY_GROUPS = "groups";
	private static String KEY_UNGROUP = "ungroup";
	private static String KEY_DIYMODES = "diymodes";
	
	// Array list of LedGroup
	private ArrayList<LedGroup> groups = new ArrayList<LedGroup>();
	
	// Array list of CustomMode
	private ArrayList<CustomMode> diyModes = new ArrayList<CustomMode>();
	
	// Ungroup 
	private LedGroup ungroup = null;
	
	/**
	 * Set by init; save and load both use it, so neither works before init.
	 */
	private Context context = null;

	LedGroupManager() {
	}
	
	public static LedGroupManager getInstance() {
		return LedGroupManagerHolder.instance;
	}
	
	public int getGroupCount() {
		return groups.size();
	}
	
	public LedGroup getGroup(int index) {
		// An out-of-range index returns null instead of throwing, the same as getDiyMode.
		return (index < groups.size() && index >= 0)? groups.get(index) : null;
	}
	
	public int getDiyModeCount() {
		return diyModes.size();
	}

	public void init(Context context) {
		this.context = context;
		// The ungroup object is created once and kept across repeated init calls; only its name is
		// reset each time.
		if (ungroup == null) {
			ungroup = new LedGroup(this.context);
		}
		ungroup.setName(this.context.getResources().getString(R.string.devlst_ungroup_devices));
		load();
	}
	
	/**
	 * Builds {"groups":[...],"ungroup":{...},"diymodes":[...]} from each item's toJson(). If a
	 * JSONException occurs, the object built so far is still written.
	 */
	public void save() {
		int i, count;
		JSONObject jsonTop = new JSONObject();
		LedGroup item;
		JSONObject jsonItem;
		
		//save groups
		JSONArray jarray = new JSONArray();
		for (i = 0, count = groups.size(); i < count; i++) {
			item = groups.get(i);
			jsonItem = item.toJson();
			jarray.put(jsonItem);
		}
		try {
			jsonTop.put(KEY_GROUPS, jarray);
			//save ungroup
			jsonItem = ungroup.toJson();
			jsonTop.put(KEY_UNGROUP, jsonItem);
			
			//save diy modes
			jarray = new JSONArray();
			for (i = 0, count = diyModes.size(); i < count; i++) {
				CustomMode cm = diyModes.get(i);
				jarray.put(cm.toJson());
			}
			jsonTop.put(KEY_DIYMODES, jarray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//write to file
		FileOutputStream os = null;
		try {
			// MODE_PRIVATE replaces any existing file contents instead of appending to them.
			os = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			os.write(jsonTop.toString().getBytes());
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void load() {
		try {
			LedGroup item;
			JSONObject jsonTop;
			// A missing file throws here, before clearAll, so the current model stays as it was
			// and the catch below ignores the error.
			FileInputStream fis = context.openFileInput(FILE_NAME);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    int readLen;
		    byte[] readBuf = new byte[1024];
		    
		    // Clearing happens only after the file has opened, so any later parse error leaves the
		    // model empty or partly rebuilt.
		    clearAll();
		    
		    //read group info file
		    while ((readLen = fis.read(readBuf)) != -1) {
		        bos.write(readBuf, 0, readLen);
		    } 
		    // The whole file is gathered in 1024-byte reads and then parsed in one step.
		    jsonTop = new JSONObject(bos.toString());
		    
		    //get group list
		    if (jsonTop.has(KEY_GROUPS)) {
		    	JSONArray jArray = jsonTop.getJSONArray(KEY_GROUPS);
		    	for (int i = 0, count = jArray.length(); i < count; i++) {
				    JSONObject jsonItem = jArray.getJSONObject(i);
				    item = new LedGroup(jsonItem, context);
				    if (item != null) {
				    	groups.add(item);
				    }
				}
		    }
		    
		    //get ungroup
		    if (jsonTop.has(KEY_UNGROUP)) {
		    	JSONObject jsonUngroup = jsonTop.getJSONObject(KEY_UNGROUP);
		    	// Replaces the ungroup object that init created with one rebuilt from the file.
		    	ungroup = new LedGroup(jsonUngroup, context);
		    }
		    
		    //get diy mode list
		    if (jsonTop.has(KEY_DIYMODES)) {
		    	JSONArray jArray = jsonTop.getJSONArray(KEY_DIYMODES);
		    	for (int i = 0, count = jArray.length(); i < count; i++) {
				    JSONObject jsonItem = jArray.getJSONObject(i);
				    CustomMode cm = new CustomMode(jsonItem);
				    if (cm != null) {
				    	diyModes.add(cm);
				    }
				}
		    }
		    
		    fis.close();
		    bos.close();
		} catch (Exception e) {
		}
	}
	
	public CustomMode getDiyMode(int index) {
		return (index < diyModes.size() && index >= 0)? diyModes.get(index) : null;
	}
	

	public LedDevice getDevice(int index) {
		// The bound is the ungroup's visible LED count.
		return (index < ungroup.getVisibleLedCount() && index >= 0)? ungroup.getLed(index) : null;
	}

	public void addDiyMode(CustomMode diyMode) {
		// Uses CustomMode's equals, so a duplicate mode is ignored.
		if (diyMode != null && !diyModes.contains(diyMode)) {
			diyModes.add(diyMode);
		}
	}
	
	public boolean containsDiyMode(CustomMode diyMode) {
		return diyModes.contains(diyMode);
	}
	
	public void removeDiyMode(int index) {
		if (index < diyModes.size() && index >= 0) {
			diyModes.remove(index);
		}
	}
	
	
	public void addGroup(LedGroup group) {
		if (group != null) {
			groups.add(group);
		}
	}
	
	public void addDeviceToGroup(LedDevice ledDevice, int index) {
		if (ledDevice != null && index < groups.size() && index >= 0) {
			LedGroup grp = groups.get(index);
			grp.updateLed(ledDevice);
			// Added to the target group first, then taken out of the ungroup.
			ungroup.removeLed(ledDevice);
		}
	}
	
	public void removeGroup(int index) {
		if (index < groups.size() && index >= 0) {
			// The group's lights go with it, released.
			groups.remove(index).clear();
		}
	}
	
	/**
	 * index names the source group; the device goes to the ungroup.
	 */
	public void moveDeviceToUngroup(LedDevice ledDevice, int index) {
		if (ledDevice != null && index < groups.size() && index >= 0) {
			LedGroup source = groups.get(index);
			ungroup.updateLed(ledDevice);
			source.removeLed(ledDevice);
		}
	}
	
	public void moveDevice(LedDevice ledDevice, int dstIndex, int srcIndex) {
		if (ledDevice != null && dstIndex < groups.size() && dstIndex >= 0
				&& srcIndex < groups.size() && srcIndex >= 0) {
			LedGroup target = groups.get(dstIndex);
			LedGroup source = groups.get(srcIndex);
			target.updateLed(ledDevice);
			source.removeLed(ledDevice);
		}
	}
	
	public LedGroup getUngroup() {
		return ungroup;
	}
	
	public int getUngroupCount() {
		return ungroup.getVisibleLedCount();
	}
	
	/**
	 * Relies on init having created the ungroup.
	 */
	public void clearAll() {
		// Each group releases its lights as it goes.
		for (LedGroup group : groups) {
			group.clear();
		}
		groups.clear();
		diyModes.clear();
		ungroup.clear();
	}

	public void refresh() {
		int i;

		// Calls disconnectVisible on the ungroup and then on each group in list order.
		ungroup.disconnectVisible();
		for (i = 0; i < groups.size(); i++) {
			LedGroup grp = groups.get(i);
			grp.disconnectVisible();
		}
	}
	

	/**
	 * Sums visible LEDs. Example: two groups with 2 and 3 visible, plus 1 in the ungroup, gives 6.
	 */
	public int countDevices() {
		int total = 0;
		int i;
		LedGroup grp;
		
		int numOfGroups = getGroupCount();
		for (i = 0; i < numOfGroups; i++) {
			grp = getGroup(i);
			total += grp.getVisibleLedCount();
		}
		
		total += getUngroupCount();
		
		return total;
	}
	
	/**
	 * Find the LED device for a Bluetooth device, looking in the ungroup first.
	 */
	public LedDevice findDevice(BluetoothDevice dev) {
		// Returns the first match, or null if no group has the device.
		LedDevice result = ungroup.findLed(dev);
		if (result == null) {
			LedGroup grp;
			int count = groups.size();
			for (int i = 0; i < count; i++) {
				grp = groups.get(i);
				result = grp.findLed(dev);
				if (result != null) {
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * There are three cases: if the ungroup already has the device, it is marked connected there.
	 * Otherwise, the first group that contains it marks it connected. If none does, it is added to
	 * the ungroup as newly discovered.
	 */
	public void addFoundDevice(BluetoothDevice dev) {
		if (!ungroup.containsDevice(dev)) {
			boolean found = false;
			LedGroup grp;
			for (int i = 0, cnt = groups.size(); i < cnt; i++) {
				grp = groups.get(i);
				if (grp.containsDevice(dev)) {
					found = true;
					grp.markConnected(dev);
					break;
				}
			}
			if (!found) {
				ungroup.addDiscoveredDevice(dev);
			}
		} else {
			ungroup.markConnected(dev);
		}
	}
}
