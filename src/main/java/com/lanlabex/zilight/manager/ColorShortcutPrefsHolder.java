package com.lanlabex.zilight.manager;

/**
 * Holder class to implement lazy initialization
 */
class ColorShortcutPrefsHolder {
	/**
	 * Built on the first getInstance(), and the constructor then reads the context passed to
	 * init().
	 */
	static ColorShortcutPrefs instance = new ColorShortcutPrefs();
}
