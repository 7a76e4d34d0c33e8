/*
 * Maps system mode constants to integer codes and back. Each constant stores its code, and
 * getValue and toString hand it out. fromValue turns a code back into its constant through a
 * switch.
 */
package com.lanlabex.zilight.mode;

public enum SystemModeType {
	/**
	 * Value 0 has no case in fromValue, so fromValue(0) returns null rather than this constant.
	 */
	SystemModeTypeUnknow(0),
	/**
	 * Types 1 to 20 take consecutive values 37 to 56. The values 57 to 63 have no constant here.
	 */
	SystemModeType1(37),
	SystemModeType2(38),
	SystemModeType3(39),
	SystemModeType4(40),
	SystemModeType5(41),
	SystemModeType6(42),
	SystemModeType7(43),
	SystemModeType8(44),
	SystemModeType9(45),
	SystemModeType10(46),
	SystemModeType11(47),
	SystemModeType12(48),
	SystemModeType13(49),
	SystemModeType14(50),
	SystemModeType15(51),
	SystemModeType16(52),
	SystemModeType17(53),
	SystemModeType18(54),
	SystemModeType19(55),
	SystemModeType20(56),
	/**
	 * These two sit apart from the numbered run, at 64 and 65.
	 */
	SystemModeWWType(64),
	SystemModeRGBType(65);
	
	private int value;

	private SystemModeType(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Returns null for any value without a case, including 0.
	 */
	public static SystemModeType fromValue(int value) {
		// Every constant except SystemModeTypeUnknow has a case, so fromValue(t.getValue())
		// returns t for each of them. A new constant needs both an enum entry and a case here.
		switch (value) {
		case 37:
			return SystemModeType1;
		case 38:
			return SystemModeType2;
		case 39:
			return SystemModeType3;
		case 40:
			return SystemModeType4;
		case 41:
			return SystemModeType5;
		case 42:
			return SystemModeType6;
		case 43:
			return SystemModeType7;
		case 44:
			return SystemModeType8;
		case 45:
			return SystemModeType9;
		case 46:
			return SystemModeType10;
		case 47:
			return SystemModeType11;
		case 48:
			return SystemModeType12;
		case 49:
			return SystemModeType13;
		case 50:
			return SystemModeType14;
		case 51:
			return SystemModeType15;
		case 52:
			return SystemModeType16;
		case 53:
			return SystemModeType17;
		case 54:
			return SystemModeType18;
		case 55:
			return SystemModeType19;
		case 56:
			return SystemModeType20;
		case 64:
			return SystemModeWWType;
		case 65:
			return SystemModeRGBType;
		}
		return null;
	}
	/**
	 * Gives the code, not the name: SystemModeType1.toString() is "37", so string concatenation
	 * and String.valueOf show numbers.
	 */
	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
