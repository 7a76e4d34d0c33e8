/*
 * Stand-in for a ziLight Bluetooth LE lamp (a device that can't be had here), built on
 * Robolectric's Bluetooth shadows. It advertises its name and a scan record carrying "zi" and its
 * power byte, accepts the GATT connection (or refuses it), offers service FFE5 with the write
 * characteristic FFE9 and service FFE0 with the notify characteristic FFE4 and its 0x2902
 * descriptor, keeps its own state and answers each frame the app writes from that state.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StandInLamp {
	static final UUID SERVICE_FFE5 = UUID.fromString("0000FFE5-0000-1000-8000-00805F9B34FB");
	static final UUID CHARACTERISTIC_FFE9 = UUID.fromString("0000FFE9-0000-1000-8000-00805F9B34FB");
	static final UUID SERVICE_FFE0 = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
	static final UUID CHARACTERISTIC_FFE4 = UUID.fromString("0000FFE4-0000-1000-8000-00805F9B34FB");
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	static final int MODE_WARM_WHITE = 0x40;
	static final int MODE_COLOR = 0x41;

	public final BluetoothDevice device;
	/** The app's latest GATT client to this lamp. */
	public BluetoothGatt gatt;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean refuse;
	private boolean notifying;

	// The lamp's state.
	public boolean powerOn;
	public int red = 255, green = 255, blue = 255, warmWhite;
	public int mode = MODE_COLOR, speed = 16;
	public byte[] customMode;
	private byte[] timerSlots = emptyTimerSlots();
	private LocalDateTime clockBase = LocalDateTime.of(2000, 1, 1, 0, 0, 0);
	private long clockSetAt = SystemClock.uptimeMillis();

	/** Every complete frame the app wrote, in order. */
	public final List<byte[]> frames = new ArrayList<>();
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public StandInLamp(String name, String address, boolean powerOn) {
		this.powerOn = powerOn;
		// The adapter's own instance, so that the app's getRemoteDevice(address) reaches this lamp.
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
	}

	/** Makes every later connection attempt fail. */
	public void refuseConnections() {
		refuse = true;
	}

	/** The lamp's clock, running since power-up at 2000-01-01 00:00 or since the last 0x10 frame. */
	public LocalDateTime clock() {
		return clockBase.plusNanos((SystemClock.uptimeMillis() - clockSetAt) * 1_000_000L);
	}

	public void setClock(LocalDateTime time) {
		clockBase = time;
		clockSetAt = SystemClock.uptimeMillis();
	}

	/** Bytes 5-6 "zi", byte 7 the power byte, inside a flags and a manufacturer data record. */
	public byte[] scanRecord() {
		byte[] record = new byte[31];
		System.arraycopy(new byte[]{2, 1, 6, 4, (byte) 0xFF, 'z', 'i', (byte) (powerOn ? 0x23 : 0x24)}, 0, record, 0, 8);
		return record;
	}

	/** Sends one advertisement to every LE scan running on the adapter. */
	public void advertise(BluetoothAdapter adapter) {
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, scanRecord());
		}
	}

	/** The last complete frame whose first byte is header, or null. */
	public byte[] lastFrame(int header) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if ((frames.get(i)[0] & 0xFF) == header) {
				return frames.get(i);
			}
		}
		return null;
	}

	private void onNewGattConnection(BluetoothGatt gatt) {
		this.gatt = gatt;
		BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
		if (refuse) {
			main.post(() -> app.onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED));
			return;
		}
		BluetoothGattService write = new BluetoothGattService(SERVICE_FFE5, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		write.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC_FFE9,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		BluetoothGattService notify = new BluetoothGattService(SERVICE_FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(CHARACTERISTIC_FFE4,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		notify.addCharacteristic(notifyCharacteristic);
		shadowOf(gatt).addDiscoverableService(write);
		shadowOf(gatt).addDiscoverableService(notify);
		shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic);
		notifying = false;
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
				notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				app.onDescriptorWrite(g, descriptor, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
				byte[] chunk = characteristic.getValue();
				app.onCharacteristicWrite(g, characteristic, status);
				receive(chunk, reply -> notifyApp(app, g, notifyCharacteristic, reply));
			}
		});
		main.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	private void notifyApp(BluetoothGattCallback app, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] reply) {
		if (!notifying) {
			return;
		}
		// Notifications carry at most 20 bytes: longer replies arrive in pieces.
		for (int i = 0; i < reply.length; i += 20) {
			byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
			main.post(() -> {
				characteristic.setValue(piece);
				app.onCharacteristicChanged(gatt, characteristic);
			});
		}
	}

	interface Replier {
		void reply(byte[] frame);
	}

	/** Frame lengths by first byte; a frame over 20 bytes arrives in 20-byte pieces. */
	static int frameLength(int header) {
		switch (header) {
		case 0xEF: case 0xCC: return 3;
		case 0xBB: case 0x12: case 0x24: return 4;
		case 0x56: case 0x78: return 7;
		case 0x10: return 11;
		case 0x99: return 53;
		case 0x23: return 87;
		}
		return 0;
	}

	void receive(byte[] chunk, Replier replier) {
		pending.write(chunk, 0, chunk.length);
		byte[] data = pending.toByteArray();
		int length = frameLength(data[0] & 0xFF);
		if (length == 0) {
			pending.reset();
			return;
		}
		if (data.length < length) {
			return;
		}
		pending.reset();
		byte[] frame = Arrays.copyOf(data, length);
		frames.add(frame);
		handle(frame, replier);
	}

	private void handle(byte[] f, Replier replier) {
		switch (f[0] & 0xFF) {
		case 0xEF:
			replier.reply(new byte[]{0x66, 0x04, (byte) (powerOn ? 0x23 : 0x24), (byte) mode, 0x20, (byte) speed,
					(byte) red, (byte) green, (byte) blue, (byte) warmWhite, 0x01, (byte) 0x99});
			break;
		case 0xCC:
			powerOn = f[1] == 0x23;
			break;
		case 0x56:
			if ((f[5] & 0xFF) == 0xF0) {
				mode = MODE_COLOR;
				red = f[1] & 0xFF;
				green = f[2] & 0xFF;
				blue = f[3] & 0xFF;
			} else {
				mode = MODE_WARM_WHITE;
				warmWhite = f[4] & 0xFF;
			}
			break;
		case 0xBB:
			mode = f[1] & 0xFF;
			speed = f[2] & 0xFF;
			break;
		case 0x99:
			customMode = f;
			mode = f[50] & 0xFF;
			speed = f[49] & 0xFF;
			break;
		case 0x10:
			setClock(LocalDateTime.of(f[1] * 100 + f[2], f[3], f[4], f[5], f[6], f[7]));
			break;
		case 0x12:
			LocalDateTime now = clock();
			replier.reply(new byte[]{0x13, (byte) (now.getYear() / 100), (byte) (now.getYear() % 100), (byte) now.getMonthValue(),
					(byte) now.getDayOfMonth(), (byte) now.getHour(), (byte) now.getMinute(), (byte) now.getSecond(),
					(byte) now.getDayOfWeek().getValue(), 0x00, 0x31});
			break;
		case 0x23:
			timerSlots = Arrays.copyOfRange(f, 1, 85);
			break;
		case 0x24:
			byte[] reply = new byte[87];
			reply[0] = 0x25;
			System.arraycopy(timerSlots, 0, reply, 1, 84);
			reply[86] = 0x52;
			replier.reply(reply);
			break;
		}
	}

	/** Timers the lamp holds from before, as 14-byte slots; the other slots are empty. */
	public void holdTimers(byte[]... slots) {
		timerSlots = emptyTimerSlots();
		for (int i = 0; i < slots.length; i++) {
			System.arraycopy(slots[i], 0, timerSlots, i * 14, 14);
		}
	}

	/** The 14-byte timer slots the lamp holds, as the 0x23 frame carried them. */
	public byte[] timerSlots() {
		return timerSlots.clone();
	}

	private static byte[] emptyTimerSlots() {
		byte[] slots = new byte[84];
		for (int i = 0; i < 6; i++) {
			slots[i * 14] = 0x0F;
		}
		return slots;
	}
}
