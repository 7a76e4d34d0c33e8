package com.lanlabex.zilight.manager;

/**
 * Holder class to implement lazy initialization
 */
class LedGroupManagerHolder {
	/**
	 * Built once, on the first getInstance(), when the JVM initializes this class.
	 */
	static LedGroupManager instance = new LedGroupManager();
}
