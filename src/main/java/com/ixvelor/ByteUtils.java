/*
 * Converts a signed byte to the range 0 to 255; for example, -1 becomes 255 and 127 stays 127.
 */
package com.ixvelor;

public class ByteUtils {
	// 将有符号byte转为0~255的无符号值
	public static int toUnsigned(byte value) {
		int unsigned = value;
		if (unsigned < 0) {
			unsigned += 256;
		}
		return unsigned;
	}
}
