/*
 * Stores a click count, five integer values and a comma-joined address list in one private
 * SharedPreferences file named after the class. init must receive a Context before getInstance is
 * first called, because the holder builds the single instance on first access and the constructor
 * reads the static context at that moment. Each setter writes through one shared editor and
 * applies the change in the background. Each getter reads straight from the preferences and
 * returns 0 when its key is absent.
 */
package com.lanlabex.zilight.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Color shortcut manager.
 * 
 */
public class ColorShortcutPrefs {
	private static String TAG = ColorShortcutPrefs.class.getSimpleName();

	private SharedPreferences.Editor editor = null;
	private SharedPreferences prefs = null;
	/**
	 * Set only by init and read once, when the single instance is built, so later init calls do
	 * not change the already-opened preferences.
	 */
	private static Context appContext;
	
	static final String PREFS_CLICKS = "COLOR_SHOTCUT_CLICKS";
	static final String PREFS_VALUE_0 = "COLOR_SHOTCUT_VALUE_0";
	static final String PREFS_VALUE_1 = "COLOR_SHOTCUT_VALUE_1";
	static final String PREFS_VALUE_2 = "COLOR_SHOTCUT_VALUE_2";
	static final String PREFS_VALUE_3 = "COLOR_SHOTCUT_VALUE_3";
	static final String PREFS_VALUE_4 = "COLOR_SHOTCUT_VALUE_4";
	
	static final String LED_UUIDS_KEY = "LED_UUIDS_KEY";
	
	/**
	 * Package-private so that only the holder creates the instance; a null appContext here throws
	 * a NullPointerException.
	 */
	ColorShortcutPrefs() {
		prefs = appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// One editor is kept and reused for every write, and each setter calls apply() right after
		// its put.
		editor = prefs.edit();
	}
	
	public static ColorShortcutPrefs getInstance() {
		return ColorShortcutPrefsHolder.instance;
	}
	
	public static void init(Context context) {
		appContext = context;
	}

	public void setClickCount(int clicks) {
		editor.putInt(PREFS_CLICKS, clicks);
		editor.apply();
	}
	public int getClickCount() {
		return prefs.getInt(PREFS_CLICKS, 0);
	}
	
	public void setValue0(int value) {
		editor.putInt(PREFS_VALUE_0, value);
		editor.apply();
	}
	
	public int getValue0() {
		// Whether or not the key is present, a missing value comes back as 0, matching
		// getClickCount's default.
		if (prefs.contains(PREFS_VALUE_0)) {
			return prefs.getInt(PREFS_VALUE_0, 0);
		} 
		return 0;
	}
	
	public void setValue1(int value) {
		editor.putInt(PREFS_VALUE_1, value);
		editor.apply();
	}
	
	public int getValue1() {
		if (prefs.contains(PREFS_VALUE_1)) {
			return prefs.getInt(PREFS_VALUE_1, 0);
		} 
		return 0;
	}
	
	public void setValue2(int value) {
		editor.putInt(PREFS_VALUE_2, value);
		editor.apply();
	}
	
	public int getValue2() {
		if (prefs.contains(PREFS_VALUE_2)) {
			return prefs.getInt(PREFS_VALUE_2, 0);
		} 
		return 0;
	}
	
	public void setValue3(int value) {
		editor.putInt(PREFS_VALUE_3, value);
		editor.apply();
	}
	
	public int getValue3() {
		if (prefs.contains(PREFS_VALUE_3)) {
			return prefs.getInt(PREFS_VALUE_3, 0);
		} 
		return 0;
	}
	
	
	public void setValue4(int value) {
		editor.putInt(PREFS_VALUE_4, value);
		editor.apply();
	}
	
	public int getValue4() {
		if (prefs.contains(PREFS_VALUE_4)) {
			return prefs.getInt(PREFS_VALUE_4, 0);
		} 
		return 0;
	}
	
	public String getSavedAddresses() {
		// Returns an empty string when no address has been saved yet.
		return prefs.getString(LED_UUIDS_KEY, "");
	}
	
	public void addSavedAddress(String address) {
		String savedAddresses = getSavedAddresses();
		// Addresses are kept as one comma-joined string, and one already in it is not added again.
		String [] addresses = savedAddresses.split(",");
		// After the loop, i < length means a match was found. Example: with "A,B" saved, adding
		// "B" stops at i=1 and nothing is written. Adding "C" runs i up to 2 and saves "A,B,C".
		int i;
		for (i = 0; i < addresses.length; i++) {
			if (addresses[i].equals(address)) {
				break;
			}
		}
		
		if (i >= addresses.length) {
			// The first address stands alone, with no comma before it.
			savedAddresses += (savedAddresses.isEmpty() ? address : "," + address);
			editor.putString(LED_UUIDS_KEY, savedAddresses);
			editor.apply();
		}
	}
}
