/*
 * Custom mode codes 58, 59 and 60, with mapping in both directions.
 */
package com.lanlabex.zilight.mode;

public enum CustomModeType {
	CustomModeTypeGradual(58), // 渐变
	CustomModeTypeBounce(59), // 跳变
	CustomModeTypeFlash(60); // 频闪

	int value = 0;

	private CustomModeType(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Returns null for any other value, so callers must check the result.
	 */
	public static CustomModeType fromValue(int value) {
		switch (value) {
		case 58:
			return CustomModeTypeGradual;
		case 59:
			return CustomModeTypeBounce;
		case 60:
			return CustomModeTypeFlash;
		}
		return null;
	}
	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
