/*
 * Fixed GATT service and characteristic UUIDs, in the form taken by ZiBleService's UUID-based
 * methods such as setNotificationByUuid and writeCharacteristicByUuid. Each is parsed once when
 * the class loads.
 */
package com.lanlabex.zilight.bluetooth;

import java.util.UUID;

public class BleUuid
{
	public static final UUID SERVICE_FFE5 = UUID.fromString("0000FFE5-0000-1000-8000-00805F9B34FB");
	public static final UUID CHARACTERISTIC_FFE9 = UUID.fromString("0000FFE9-0000-1000-8000-00805F9B34FB");
	public static final UUID SERVICE_FFE0 = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
	public static final UUID CHARACTERISTIC_FFE4 = UUID.fromString("0000FFE4-0000-1000-8000-00805F9B34FB");
	public static final UUID SERVICE_FFF0 = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
	public static final UUID CHARACTERISTIC_FFF4 = UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB");
}
