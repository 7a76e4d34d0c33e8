package com.ixvelor;

public class ByteUtils {
	// 将有符号byte转为0~255的无符号值
	public static int toUnsigned(byte value) {
		int tmp = (int)value;
		if (tmp < 0) {
			// Adding 256 maps -1 to 255 and -128 to 128.
			tmp += 256;
		}
		return tmp;
	}
}
