/*
 * Power states with codes 35 and 36. fromValue returns null for any other code, and toString
 * yields the code as text, for example "35".
 */
package com.lanlabex.zilight.mode;

public enum PowerState {
	ZiPowerStatePowerOn(35),
	ZiPowerStatePowerOff(36);

	private int value;

	private PowerState(int value) {
		this.value = value;
	}
	public static PowerState fromValue(int value) {
		switch (value) {
		case 35:
			return ZiPowerStatePowerOn;
		case 36:
			return ZiPowerStatePowerOff;
		}
		return null;
	}
	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
