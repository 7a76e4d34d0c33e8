/*
 * Holds the single BleManager, created when this class is first initialized, which first happens
 * through BleManager.getInstance.
 */
package com.lanlabex.zilight.manager;

class BleManagerHolder {
	static BleManager instance = new BleManager();
}
