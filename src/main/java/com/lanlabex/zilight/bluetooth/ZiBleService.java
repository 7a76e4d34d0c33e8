/*
 * Scans for LE devices with a 15-second cutoff, keeps at most one GATT client per device address
 * in gattMap, and reports results as broadcast intents whose actions createIntentFilter lists. A
 * bound caller connects by address, and ZiGattCallback then starts service discovery. After that,
 * characteristics found by service and characteristic UUID can be written in chunks or have
 * notifications switched. Public methods return only whether a request was issued; results arrive
 * later as broadcasts. onCreate must run before any other call, since gattMap and handler are
 * created there.
 */
package com.lanlabex.zilight.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Service for managing connection and data communication with a GATT server hosted on a
// given Bluetooth LE device.
public class ZiBleService extends Service
{
	/**
	 * Written with the enable or disable value by setCharacteristicNotification to switch remote
	 * notifications.
	 */
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * An entry exists from connect until disconnect, whether or not the link is up.
	 */
	private Map<String, BluetoothGatt> gattMap;
	/**
	 * Created in onCreate; used only for the scan timeout.
	 */
	private Handler handler = null;
	private final IBinder binder = new BleBinder(this);
	/**
	 * One shared instance, since stopLeScan stops only a scan started with the same callback
	 * object.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new ZiLeScanCallback(this);
	private BluetoothGattCallback gattCallback = new ZiGattCallback(this);

	/**
	 * Matches the first service with serviceUuid and returns its characteristic. Returns null when
	 * the address has no client, no service matches, or that service lacks the characteristic.
	 */
	private BluetoothGattCharacteristic findCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid)
	{
		List<BluetoothGattService> services = getServices(address);
		if (services != null) {
			int i = services.size();
			for (int serviceIndex = 0; serviceIndex < i; serviceIndex++)
			{
				BluetoothGattService gattService = services.get(serviceIndex);
				if (gattService.getUuid().equals(serviceUuid)) {
					return gattService.getCharacteristic(characteristicUuid);
				}
			}
		}
		return null;
	}

	/**
	 * Covers every action the broadcast methods here send, so one receiver registered with this
	 * filter gets them all; the strings must match those methods exactly.
	 */
	public static IntentFilter createIntentFilter()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.not_supported");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.no_bt_adapter");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.status_abnormal");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.request_failed");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.device_found");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.scaned_timeout");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.gatt_connected");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.gatt_disconnected");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.service_discovered");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.characteristic_read");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.characteristic_notification");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.characteristic_write");
		intentFilter.addAction("com.lanlabex.zilight.bluetooth.characteristic_changed");
		return intentFilter;
	}

	/**
	 * The action of broadcastDeviceFound.
	 */
	public static String getScanResultAction()
	{
		return "com.lanlabex.zilight.bluetooth.device_found";
	}

	protected void broadcastConnected(BluetoothDevice device)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.gatt_connected");
		intent.putExtra("DEVICE", device);
		intent.putExtra("ADDRESS", device.getAddress());
		sendBroadcast(intent);
	}

	protected void broadcastDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		Log.d("ZiBleService", "[" + device.getName() + "] device found " + device.getAddress());
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.device_found");
		intent.putExtra("DEVICE", device);
		intent.putExtra("RSSI", rssi);
		intent.putExtra("SCAN_RECORD", scanRecord);
		sendBroadcast(intent);
	}

	/**
	 * REASON is the ErrorReason ordinal, not the enum, so receivers decode it with
	 * ErrorReason.values(), and reordering those constants changes what each number means.
	 */
	protected void broadcastRequestFailed(String address, RequestType requestType, ErrorReason reason)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.request_failed");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("REQUEST", requestType);
		intent.putExtra("REASON", reason.ordinal());
		sendBroadcast(intent);
	}

	protected void broadcastCharacteristicWrite(String address, String characteristicUuid, int status)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.characteristic_write");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", characteristicUuid);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);
	}

	protected void broadcastCharacteristicRead(String address, String characteristicUuid, int status, byte[] value)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.characteristic_read");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", characteristicUuid);
		intent.putExtra("STATUS", status);
		intent.putExtra("VALUE", value);
		sendBroadcast(intent);
	}

	protected void broadcastNotification(String address, String characteristicUuid, boolean enable, int status)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.characteristic_notification");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", characteristicUuid);
		intent.putExtra("VALUE", enable);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);
	}

	protected void broadcastCharacteristicChanged(String address, String characteristicUuid, byte[] value)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.characteristic_changed");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", characteristicUuid);
		intent.putExtra("VALUE", value);
		sendBroadcast(intent);
	}

	/**
	 * Needs onCreate to have run, as handler is null before it, and an adapter from initialize.
	 */
	public void setScanning(boolean isScanning)
	{
		// An earlier scan's timeout is dropped, so it can't cut a later scan short. The handler
		// holds nothing else.
		handler.removeCallbacksAndMessages(null);
		if (isScanning)
		{
			// Example: a call at 0 s schedules the stop for 15 s; calling again at 10 s drops that
			// task and schedules a new one, so scanning ends at 25 s.
			handler.postDelayed(new ScanTimeoutTask(this), 15000L);
			startScan();
			return;
		}
		// A manual stop has also dropped the pending task, so no scaned_timeout follows.
		stopScan();
	}

	/**
	 * true means a client exists, not that it is connected; gatt_connected or request_failed
	 * follows from ZiGattCallback. isConnected is already true here because it checks only for the
	 * map entry.
	 */
	public boolean connect(String address)
	{
		boolean result = false;
		// getRemoteDevice throws IllegalArgumentException for a malformed address instead of
		// returning null.
		BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
		if (device != null)
		{
			// An earlier client for the address is released before it is replaced or dropped.
			BluetoothGatt earlier = gattMap.remove(address);
			if (earlier != null) {
				earlier.close();
			}
			BluetoothGatt gatt = device.connectGatt(this, false, this.gattCallback);
			if (gatt == null) {
				// A failed attempt leaves no entry for this address.
				gattMap.remove(address);
			} else {
				gattMap.put(address, gatt);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sends the characteristic's current value without response, in pieces of at most 20 bytes,
	 * pausing 20 ms after each and blocking the caller. Returns true whenever a client exists,
	 * whatever each individual write returns.
	 */
	public boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic)
	{
		boolean result = false;
		BluetoothGatt gatt = gattMap.get(address);
		if (gatt != null) {
			result = true;

			byte[] value = characteristic.getValue();
			// The remote does not acknowledge these writes.
			characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			if (value.length > 20)
			{
				byte[] chunk = new byte[20];
				// j is the length rounded down to a multiple of 20. Example: 45 bytes gives j =
				// 40, so pieces 0–19 and 20–39 go out here, then k = 5 bytes from offset 40 below:
				// three writes, about 60 ms.
				int j = 20 * (value.length / 20);
				int i = 0;
				while (i < j)
				{
					System.arraycopy(value, i, chunk, 0, 20);
					// After return the characteristic holds the last piece sent, not the full
					// value.
					characteristic.setValue(chunk);
					gatt.writeCharacteristic(characteristic);
					try
					{
						// An interrupt abandons the rest of the value, but the method still
						// returns true.
						Thread.sleep(20L);
						i += 20;
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						return result;
					}
				}
				// k is zero for exact multiples, e.g. 40 bytes, and then no tail write is made.
				int k = value.length - i;
				if (k > 0)
				{
					byte[] rest = new byte[k];
					System.arraycopy(value, i, rest, 0, k);
					characteristic.setValue(rest);
					gatt.writeCharacteristic(characteristic);
					try
					{
						Thread.sleep(20L);
						return result;
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						return result;
					}
				}
			} else {
				characteristic.setValue(value);
				if (!gatt.writeCharacteristic(characteristic)) {
					Log.w("ZiBleService", "writeCharacteristic fail........");
				}
			}
		}
		return result;
	}

	/**
	 * Switches the local stack first, then writes the remote descriptor. true means that write was
	 * started; its outcome reaches ZiGattCallback.onDescriptorWrite.
	 */
	public boolean setCharacteristicNotification(String address, BluetoothGattCharacteristic characteristic, boolean enable)
	{
		boolean result = false;
		BluetoothGatt gatt = gattMap.get(address);
		if (gatt != null) {
			// PROPERTY_NOTIFY is only logged and does not gate the request.
			if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
				Log.i("ZiBleService", "BluetoothGattCharacteristic.PROPERTY_NOTIFY");
			}
			result = gatt.setCharacteristicNotification(characteristic, enable);
			if (result) {
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
				// Without the descriptor the remote cannot be told, so false is returned even
				// though the local setting has already changed.
				if (descriptor == null) {
					result = false;
				} else {
					descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					result = gatt.writeDescriptor(descriptor);
				}
			}
		}
		return result;
	}

	public boolean setNotificationByUuid(String address, UUID serviceUuid, UUID characteristicUuid, boolean enable)
	{
		BluetoothGattCharacteristic characteristic = findCharacteristic(address, serviceUuid, characteristicUuid);
		if (characteristic == null) {
			return false;
		}
		return setCharacteristicNotification(address, characteristic, enable);
	}

	/**
	 * Stores value in the characteristic, then writeCharacteristic splits anything over 20 bytes.
	 */
	public boolean writeCharacteristicByUuid(String address, UUID serviceUuid, UUID characteristicUuid, byte[] value)
	{
		BluetoothGattCharacteristic characteristic = findCharacteristic(address, serviceUuid, characteristicUuid);
		if (characteristic == null) {
			return false;
		}
		characteristic.setValue(value);
		return writeCharacteristic(address, characteristic);
	}

	/**
	 * Reports a missing LE feature or adapter by broadcast rather than by throwing. Either way
	 * bluetoothAdapter stays null; connect, startScan and stopScan need it set, and
	 * isBluetoothEnabled then returns false.
	 */
	public void initialize()
	{
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			broadcastNotSupported();
		} else {
			bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				broadcastNoAdapter();
			}
		}
	}

	/**
	 * Removes the entry first, so callbacks still arriving for the address find no client, then
	 * disconnects and closes it; unknown addresses are ignored.
	 */
	public void disconnect(String address)
	{
		if (gattMap.containsKey(address)) {
			BluetoothGatt gatt = gattMap.remove(address);
			if (gatt != null)
			{
				gatt.disconnect();
				gatt.close();
			}
		}
	}

	public boolean isBluetoothEnabled()
	{
		if (bluetoothAdapter != null) {
			return bluetoothAdapter.isEnabled();
		}
		return false;
	}

	public boolean isConnected(String address)
	{
		if (gattMap != null) {
			return gattMap.containsKey(address);
		}
		return false;
	}

	public List<BluetoothGattService> getServices(String address)
	{
		BluetoothGatt gatt = gattMap.get(address);
		if (gatt == null) {
			return null;
		}
		return gatt.getServices();
	}

	public void startScan()
	{
		bluetoothAdapter.startLeScan(scanCallback);
	}

	public void stopScan()
	{
		bluetoothAdapter.stopLeScan(scanCallback);
	}

	/**
	 * If the request cannot be issued the client is dropped; otherwise results come to
	 * ZiGattCallback.onServicesDiscovered.
	 */
	public boolean discoverServices(String address)
	{
		BluetoothGatt gatt = gattMap.get(address);
		boolean result = false;
		if (gatt != null) {
			result = gatt.discoverServices();
			if (!result) {
				disconnect(address);
			}
		}

		return result;
	}

	protected void broadcastNotSupported()
	{
		sendBroadcast(new Intent("com.lanlabex.zilight.bluetooth.not_supported"));
	}

	protected void broadcastDisconnected(String address)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.gatt_disconnected");
		intent.putExtra("ADDRESS", address);
		sendBroadcast(intent);
	}

	protected void broadcastNoAdapter()
	{
		sendBroadcast(new Intent("com.lanlabex.zilight.bluetooth.no_bt_adapter"));
	}

	protected void broadcastServicesDiscovered(String address)
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.service_discovered");
		intent.putExtra("ADDRESS", address);
		sendBroadcast(intent);
	}

	public void broadcastScanTimeout()
	{
		Intent intent = new Intent("com.lanlabex.zilight.bluetooth.scaned_timeout");
		intent.putExtra("ADDRESS", "");
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/**
	 * Ends the scan and its timeout and releases every client.
	 */
	@Override
	public void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		if (bluetoothAdapter != null) {
			stopScan();
		}
		// Keys are copied first because disconnect removes from gattMap, and removing while
		// iterating the live key set would throw ConcurrentModificationException.
		for (String address : gattMap.keySet().toArray(new String[0])) {
			disconnect(address);
		}
		super.onDestroy();
	}

	@Override
	public void onCreate()
	{
		// initialize runs before gattMap and handler exist; it only broadcasts and sets the
		// adapter fields, so it needs neither.
		initialize();
		gattMap = new HashMap<String, BluetoothGatt>();
		handler =  new Handler();
	}
}
