/*
 * Models one Bluetooth LED light: it keeps the light's address, name, colour, modes, power state
 * and timers, and turns them into byte frames written to the FFE9 characteristic through
 * BleManager. Each public action records what was asked in status, then sends at once if the link
 * is up or starts a connect cycle through reconnect. When a 12-byte state reply arrives during
 * that cycle, handleNotification ends it and replays the recorded action with the values stored at
 * the time. Replies to the power-on-time, date-time and timer requests are decoded according to
 * status, and a timer reply is gathered across notifications into one 87-byte frame. Results go
 * out as intent broadcasts, and createActionFilter lists the actions.
 */
package com.lanlabex.zilight.entity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import com.ixvelor.ByteUtils;
import com.lanlabex.zilight.bluetooth.BleUuid;
import com.lanlabex.zilight.bluetooth.ZiBleService;
import com.lanlabex.zilight.manager.BleManager;
import com.lanlabex.zilight.manager.ColorShortcutPrefs;
import com.lanlabex.zilight.mode.PowerState;
import com.lanlabex.zilight.mode.SystemModeType;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LedDevice {
	static final String TAG = LedDevice.class.getSimpleName();
	
	private Context context;
	private String address;
	private String name;
	private int color;
	private int musicColor;
	private int warmWhite;
	
	private SystemMode systemSetting;
	private CustomMode customMode;
	private PowerState powerState;
	/**
	 * Action the caller last asked for; onConnectFailed picks its failure event from it, and a
	 * state reply during a connect cycle replays it.
	 */
	CmdStatus status;
	/**
	 * Kind of frame written last; handleNotification treats a notification as a state frame only
	 * while this is ZiCmdBleGetState, and decodes every other notification by status.
	 */
	BleCmd command;
	
	/**
	 * Collects a timer reply that may arrive split over several notifications; receivedLength
	 * counts the bytes so far, and both are reset together.
	 */
	private ByteBuffer timerBuffer = ByteBuffer.allocate(1024);
	private int receivedLength = 0;
	private ArrayList<LightTimer> spareList = new ArrayList<LightTimer>();
	/**
	 * Connect attempts in the current cycle; reset by connect, by a state reply and by
	 * onConnectFailed.
	 */
	private int connectRetries;
	/**
	 * Starts true and changes only when a power-on-time reply is decoded.
	 */
	private boolean powerOnTimeOk = true;
	private ArrayList<LightTimer> timers = new ArrayList<LightTimer>();

	BluetoothDevice device;
	BleManager bleManager = BleManager.getInstance();
	
	/**
	 * Value handed to writeFlag by sendEnableNotify; this class never assigns it.
	 */
	boolean notifyEnabled;

	private final BroadcastReceiver receiver = new BleEventReceiver(this);
	
	/**
	 * Built with the no-argument constructor, so the timeout runs on the looper of the thread that
	 * creates the light.
	 */
	private Handler handler = new Handler();
	private Runnable timeoutTask = new BleCallbackTask(this);
	
	public LedDevice(BluetoothDevice device, Context context){
		this.context = context;
		// The receiver stays registered until release, which LedGroup calls when it drops the
		// light.
		this.context.registerReceiver(receiver, ZiBleService.createIntentFilter());
		
		this.device = device;
		this.address = device.getAddress();
		
		// A null device name stays null; only a name containing the first prefix gets it replaced
		// by the second.
		String devName = device.getName();
		if(devName != null && devName.contains("LEDBlue-"))
		{
			this.name = devName.replace("LEDBlue-", "ziLight-");
		}else
		{
			this.name = device.getName();
		}
	}
	
	/**
	 * Restores a light from the JSON written by toJson. A missing key leaves that field null, and
	 * device stays null until setDevice, so isConnected is false and reconnect returns at once.
	 */
	public LedDevice(JSONObject json, Context context) throws JSONException{
		this.context = context;
		this.context.registerReceiver(receiver, ZiBleService.createIntentFilter());
		
		if(json.has("address"))
			address = json.getString("address");
		
		if(json.has("name"))
			name = json.getString("name");
	}
	
	private void sendSystemMode(){
		command = BleCmd.ZiCmdBleSetSystemMode;
		// Four bytes: header, mode value, speed, trailer.
		byte[] cmd = new byte[]{(byte)0xBB, 0, 0, 0x44};
		cmd[1] = (byte)systemSetting.getModeType().getValue();
		// Maps speed 0..100 onto 31..2, so faster means a smaller byte: speed 50 gives 31 - 14.5 =
		// 16.5, truncated to 16.
		int speed =  (int) (31 - systemSetting.getSpeed() * 0.29);
		cmd[2] = (byte)speed;
		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
	}

    private void sendCustomMode(){
    	command = BleCmd.ZiCmdBleSetCustomMode;
    	// 53 bytes: header, 16 RGB triples in bytes 1 to 48, then speed, type and two fixed
    	// trailer bytes.
    	byte[] cmd = new byte[49+4];
    	cmd[0] = (byte)0x99;
    	cmd[cmd.length - 4] = 0;
    	cmd[cmd.length - 3] = 0;
    	cmd[cmd.length - 2] = (byte)0xFF;
    	cmd[cmd.length - 1] = 0x66;
    	
    	// Every triple starts as 1, 2, 3, and any triple the colours below do not overwrite keeps
    	// that filler.
    	for(int i=1; i<cmd.length - 4; i+=3)
    	{
    		cmd[i] = 0x01;
    		cmd[i+1] = 0x02;
    		cmd[i+2] = 0x03;
    	}
    	int i = 1;
    	int[] colors = customMode.getColors();
        // Zero colours are skipped, so the set colours are packed to the front; at most 16
        // non-zero colours fit before the tail.
        for (int c : colors) {
            if (c != 0) {
                cmd[i++] = (byte) Color.red(c);
                cmd[i++] = (byte) Color.green(c);
                cmd[i++] = (byte) Color.blue(c);
            }
        }
    	
    	// Maps speed 0..100 onto 32..2: speed 50 gives 32 - 15 = 17, speed 100 gives 2.
    	int speed = (int)(32 - customMode.getSpeed() / 100.0 * 30);
    	cmd[cmd.length-4] = (byte)speed;
    	cmd[cmd.length-3] = (byte)customMode.getType().getValue();
    	bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
    }

    private void sendMusicMode(){
    	command = BleCmd.ZiCmdBleSetMusicMode;
    	byte[] cmd = new byte[]{0x78, (byte)Color.red(musicColor), (byte)Color.green(musicColor), (byte)Color.blue(musicColor), 0, (byte)0xF0, (byte)0xEE};
        bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
    }

    private void requestTimer(){
    	command = BleCmd.ZiCmdBleGetTimer;
        // Fixed four-byte request; handleNotification collects the reply under status
        // ZiCmdStatusGetTimer.
        byte[] cmd = new byte[4];
        cmd[0] = 0x24;
        cmd[1] = 0x2a;
        cmd[2] = 0x2b;
        cmd[3] = 0x42;
        bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
    }

    // Frame: 0x23, six 14-byte timer slots (unused slots start with 0x0F), 0x00, 0x32
    private void sendTimers(){
    	command = BleCmd.ZiCmdBleSetTimer;
    	// 1 header byte + 6 * 14 slot bytes + 2 trailer bytes = 87, so at most six timers fit.
    	ByteBuffer buffer = ByteBuffer.allocate(1+86);
    	byte[] slot = new byte[14];
    	buffer.put((byte)0x23);
    	for(int i=0, size=timers.size(); i<size; i++)
        {
    		LightTimer timer = timers.get(i);
    		
    		int timerColor = timer.getColor();
        	for (int j = 0; j < slot.length; j++) {
        		slot[j] = 0;
        	}
            // Slot bytes: marker, year mod 100, month, day, hour, minute, 0, weekday mask, mode,
            // three mode bytes, brightness, end marker.
            slot[0] = (byte)0xf0;
            slot[1] = (byte)(timer.getAlarmTime().year % 100);
            slot[2] = (byte)timer.getAlarmTime().month;
            slot[3] = (byte)timer.getAlarmTime().monthDay;
            slot[4] = (byte)timer.getAlarmTime().hour;
            slot[5] = (byte)timer.getAlarmTime().minute;
            slot[6] = 0;
            slot[7] = (byte)timer.getWeekdays();

            // A one-shot timer (weekday mask 0) sends Time's 0-based month plus one; parseTimers
            // lowers it again when the weekday byte is 0.
            if (timer.getWeekdays() == 0)
                slot[2]++;
            
            if (timer.getState() == com.lanlabex.zilight.entity.PowerState.ON) {
                // RGB and warm-white timers both go out with the RGB mode value; byte 12 tells
                // them apart, 0 for RGB and the brightness for warm white.
                if (timer.getMode().getModeType() == SystemModeType.SystemModeRGBType || timer.getMode().getModeType() == SystemModeType.SystemModeWWType){
                    slot[8] = (byte)SystemModeType.SystemModeRGBType.getValue();
                    slot[9] = (byte)Color.red(timerColor);
                    slot[10] = (byte)Color.green(timerColor);
                    slot[11] = (byte)Color.blue(timerColor);
                    slot[12] = (byte)timer.getBrightness();
                    slot[12] = (timer.getMode().getModeType() == SystemModeType.SystemModeRGBType) ? 0 : slot[12];
                }else{
                    slot[8] = (byte)timer.getMode().getModeType().getValue();
                    // Speed 0..100 maps onto 31..2: speed 50 gives 31 - 14.5 = 16.5, stored as 16.
                    slot[9] = (byte)(31 - ((31 - 2) * timer.getMode().getSpeed())/100.0);
                    slot[10] = 0;
                    slot[11] = 0;
                    slot[12] = 0;
                }
                slot[13] = (byte)0xf0;
            }else{
                slot[8] = 0;
                slot[13] = 15;
            }
    		// The put call copies the bytes, so reusing slot for the next timer is fine.
    		buffer.put(slot);
        }
    				
    	// The remaining slots up to six become padding with first byte 15, which parseTimers skips
    	// because it is not 0xF0.
    	for (int j = 0; j < slot.length; j++) {
    		slot[j] = 0;
    	}
    	slot[0] = 15;
    	for (int i = 0, size=timers.size(); i < 6 - size; i++) {
    		buffer.put(slot);
        }
    	buffer.put((byte)0);
    	buffer.put((byte)0x32);
        
        bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, buffer.array());
    }

	/**
	 * Only the first attempt arms the 10-second timeout, and the call after three attempts gives
	 * up through onConnectFailed. Setters call this without resetting connectRetries, so their
	 * attempts add to the same count.
	 */
	final void reconnect(){
		if(device == null || isConnected())
			return;

		if(connectRetries >= 3){
			onConnectFailed();
			return;
		}
		
		if(connectRetries == 0)
			scheduleTimeout();
		
		command = BleCmd.ZiCmdBleConnect;
		bleManager.connect(device.getAddress());
		
		connectRetries ++;
	}
	
	/**
	 * Stops the timeout, drops the link and broadcasts a failure event chosen from status, falling
	 * back to connect-fail; status ZiCmdStatusGetTimer, for example, yields led_req_timer_fail.
	 */
	final void onConnectFailed(){
		cancelTimeout();

		bleManager.disconnect(device.getAddress());

		String event = "com.lanlabex.zilight.entity.led_connect_fail";
		switch(status){
		case ZiCmdStatusEnableNotify:
			event = "com.lanlabex.zilight.entity.led_enable_notify_fail";
			break;
		case ZiCmdStatusGetState:
			event = "com.lanlabex.zilight.entity.led_req_state_fail";
			break;
		case ZiCmdStatusGetPowerOnTime:
			event = "com.lanlabex.zilight.entity.led_req_powertime_fail";
			break;
		case ZiCmdStatusGetDateTime:
			event = "com.lanlabex.zilight.entity.led_req_time_fail";
			break;
		case ZiCmdStatusGetTimer:
			event = "com.lanlabex.zilight.entity.led_req_timer_fail";
			break;
		}
		broadcast(event);
		
		// Cleared last, so the next action starts a fresh cycle.
		connectRetries = 0;
	}
	
	private void scheduleTimeout(){
		handler.postDelayed(timeoutTask, 10000L);
	}
	
	private void cancelTimeout(){
		handler.removeCallbacks(timeoutTask);
	}
	
	/**
	 * Which branch runs depends on command, set by the most recent write, so the meaning given to
	 * the bytes follows whichever write came last.
	 */
	void handleNotification(BluetoothDevice device, byte[] data){
		if(command == BleCmd.ZiCmdBleGetState)
		{
			int length = data.length;
			
			// A state frame is exactly 12 bytes with header 0x66 and trailer 0x99. Colour and warm
			// white bytes are read unsigned, 0..255.
			if(data != null && length == 12  && data[0] == 0x66 && data[11] == (byte)0x99)
			{
				// Power state comes from every valid frame; mode, speed, colour and warm white are
				// refreshed only when the pending action is a plain connect.
				powerState = PowerState.fromValue(data[2]);
				
				if(status == CmdStatus.ZiCmdStatusConnect)
				{
					systemSetting = new SystemMode();
					
					systemSetting.setModeType(SystemModeType.fromValue(data[3]));
					systemSetting.setSpeed(data[5]);
				
					int r = data[6] & 0xFF;
					int g = data[7] & 0xFF;
					int b = data[8] & 0xFF;
					color = Color.rgb(r, g, b);
					
					warmWhite = data[9] & 0xFF;
				}
			}
			
			// Sent even when the frame failed the checks above.
			broadcast("com.lanlabex.zilight.entity.led_req_state_ok");
			
			// A state reply proves the link is up, so a connect cycle's timeout and retry count are
			// cleared, whatever action started it.
			cancelTimeout();
			connectRetries=0;
			
			// For any status other than GetState, the state request was part of a connect cycle.
			// The action stored in status is replayed now that the link is up.
			if(status != CmdStatus.ZiCmdStatusGetState)
			{
				// Sync time when connected
				if(isInSavedList()){
					// Lights in the saved list get the phone's current time after a connect cycle,
					// before the recorded action is replayed.
					Time time = new Time();
					time.setToNow();
					sendDateTime(time);
				}
				
				
				// Each case reissues the public action or its send method, so the values stored by
				// the setter (color, warmWhite, customMode and so on) are sent as they are now.
				switch(status)
				{
				case ZiCmdStatusConnect:
					broadcast("com.lanlabex.zilight.entity.led_connect_ok");
					break;
				case ZiCmdStatusPower:
					togglePower();
					break;
					
				case ZiCmdStatusPowerOn:
					powerOn();
					break;
					
				case ZiCmdStatusPowerOff:
					powerOff();
					break;
					
				case ZiCmdStatusEnableNotify:
					sendEnableNotify();
					break;
					
				case ZiCmdStatusGetState:
					requestState();
					break;
					
				case ZiCmdStatusGetPowerOnTime:
					sendEnableNotify();
					break;
					
				case ZiCmdStatusSetColor:
					sendColor();
					break;
				case ZiCmdStatusSetWarmWhite:
					sendWarmWhite();
					break;
				case ZiCmdStatusSetSystemMode:
					sendSystemMode();
					break;
				case ZiCmdStatusSetMusicMode:
					sendMusicMode();
					break;
					
				case ZiCmdStatusSetDateTime:
					Time time = new Time();
					time.setToNow();
					sendDateTime(time);
					break;
					
				case ZiCmdStatusGetDateTime:
					requestDateTime();
					break;
				
				case ZiCmdStatusSetCustomMode:
					sendCustomMode();
					break;
				
				case ZiCmdStatusSetTimer:
					sendTimers();
					break;
					
				case ZiCmdStatusGetTimer:
					requestTimer();
					break;
					
				default:
					break;
				}
			}
			
		}else
		{
			// Other replies are decoded by status, the action that sent the request.
			switch(status)
			{
			case ZiCmdStatusGetPowerOnTime:
                if(data.length >= 7)
                {
                    Log.i("GetPowerOnTime", "" + data[1]+data[2]+data[3]+data[4]+data[5]+data[6]);
                }

                // powerOnTimeOk is true only when bytes 1 to 5 match this pattern and byte 6 is at
                // most 1; a reply shorter than 7 bytes sets it false.
                if(data.length >= 7 && data[1] == 0x14 && data[2] == 0x00 && data[3] == 0x01 &&
                        data[4] == 0x01  && data[5] == 0x00 && data[6] <= 0x01)
                {
                    powerOnTimeOk = true;
                }else{
                    powerOnTimeOk = false;
                }
                broadcast("com.lanlabex.zilight.entity.led_req_powertime_ok");
                break;
				
			case ZiCmdStatusGetDateTime:
				// Replies shorter than 8 bytes are dropped with no broadcast.
				if(data.length < 8)
					break;
				Time time = new Time();
				// The year arrives as a century byte c and a year-in-century byte y, giving c *
				// 100 + y; the month is 1-based on the wire and 0-based in Time.
				time.year = data[1]*100 + data[2];
				time.month = data[3]-1;
				time.monthDay = data[4];
				time.hour = data[5];
				time.minute = data[6];
				time.second = data[7];
				// toMillis(true) ignores the daylight-saving flag; the result travels as the
				// longData extra.
				broadcastLong("com.lanlabex.zilight.entity.led_req_time_ok", time.toMillis(true));
				break;
			case ZiCmdStatusGetTimer:
				// A chunk that would not fit discards everything gathered so far, itself included,
				// and nothing is broadcast.
				if(data.length > timerBuffer.remaining()){
					((Buffer) timerBuffer).clear();
					receivedLength = 0;
					break;
				}
				timerBuffer.put(data);
				receivedLength += data.length;
				
				// Parsing starts once 87 or more bytes are in; parseTimers accepts only exactly
				// 87, and the ok event is sent in either case.
				if(receivedLength >= 87){
					parseTimers(timerBuffer.array());
					((Buffer) timerBuffer).clear();
					receivedLength = 0;
					broadcast("com.lanlabex.zilight.entity.led_req_timer_ok");
				}
			}
		}
	}

	/**
	 * Like broadcast, but carries the value in the longData extra; nothing is sent when context is
	 * null.
	 */
	private void broadcastLong(String action, long longData){
		Intent i = new Intent(action);
		i.putExtra("longData", longData);
		if(context != null){
			context.sendBroadcast(i);
		}
	}
	
	// Reply: 0x25, six 14-byte timer slots, trailer 0x52
	private void parseTimers(byte[] data){
		// Accepts only a frame of exactly 87 bytes with header 0x25 and trailer 0x52; anything
		// else leaves timers as it was.
		if(receivedLength == 87 && data[0] == 0x25 && data[86] == 0x52){
			ByteBuffer buffer = ByteBuffer.allocate(14);
			
			// The list is cleared in place, so a list passed to setTimers is emptied and refilled
			// as well.
			if(timers == null)
				timers = new ArrayList<LightTimer>();
			else
				timers.clear();
			
			for(int i=0; i<6; i++){
				((Buffer) buffer).clear();
				// Copies slot i from offset 1 + 14 * i; slot 2 starts at byte 29.
				buffer.put(data, 1+i*14, 14);
				byte[] slot = buffer.array();
				
				// A slot counts only if it starts with 0xF0 and ends with 0x0F or 0xF0; the
				// padding slots from sendTimers start with 15 and are skipped.
				if(slot[0] != (byte)0xf0 || !(slot[13] == (byte)0x0f || slot[13] == (byte)0xf0))
					continue;
				
				LightTimer timer = new LightTimer();
				SystemMode systemMode = new SystemMode();
				Time time = new Time();
				// The year byte counts from 2000, undoing the year % 100 written by sendTimers.
				time.year = slot[1] + 2000;
				time.month = slot[2];
				time.monthDay = slot[3];
				time.hour = slot[4];
				time.minute = slot[5];
				time.second = slot[6];
				// One-shot timers carry the month one higher on the wire, so it is lowered back to
				// Time's 0-based month.
				if(slot[7] == 0){
					time.month --;
				}
				timer.setAlarmTime(time);
				
				timer.setWeekdays(ByteUtils.toUnsigned(slot[7]));
				
				if(slot[8] == 0){
					timer.setState(com.lanlabex.zilight.entity.PowerState.OFF);
					timer.setColor(0);
					timer.setBrightness(0);
					systemMode.setSpeed(0);
					systemMode.setModeType(SystemModeType.SystemModeTypeUnknow);
				}else{
					timer.setState(com.lanlabex.zilight.entity.PowerState.ON);
					// The RGB mode value covers colour and warm-white timers: zero brightness
					// means RGB and any other value means warm white, matching sendTimers.
					if(slot[8] == SystemModeType.SystemModeRGBType.getValue()){
						timer.setColor(Color.rgb(ByteUtils.toUnsigned(slot[9]), 
								ByteUtils.toUnsigned(slot[10]), 
								ByteUtils.toUnsigned(slot[11])));
						timer.setBrightness(0xff & slot[12]);
						if(timer.getBrightness() == 0){
							systemMode.setModeType(SystemModeType.SystemModeRGBType);
						}else{
							systemMode.setModeType(SystemModeType.SystemModeWWType);
						}
						systemMode.setSpeed(0);
					}else{
						timer.setColor(0);
						timer.setBrightness(0);
						systemMode.setModeType(SystemModeType.fromValue(slot[8]));
						// Undoes the speed mapping of sendTimers: a byte of 16 gives (15 * 100) /
						// 29 = 51 in integer division.
						systemMode.setSpeed(((31 - slot[9])*100)/29);
					}
				}
				
				timer.setMode(systemMode);
				
				// A one-shot timer whose time has already passed is dropped; repeating timers are
				// always kept.
				if(timer.getWeekdays() == 0){
					Time now = new Time();
					now.setToNow();
					if(now.before(timer.getAlarmTime())){
						timers.add(timer);
					}
				}else {
					timers.add(timer);
				}
			}
		}
	}

	
	/**
	 * Eleven bytes: header, century, year in century, 1-based month, day, hour, minute, second,
	 * weekday, then two fixed bytes.
	 */
	private void sendDateTime(Time time){
		command = BleCmd.ZiCmdBleSetDateTime;
		byte[] cmd = new byte[11];
		cmd[0] = 0x10;
		cmd[1] = (byte) (time.year/100&0xff);
        cmd[2] = (byte) (time.year%100&0xff);
        cmd[3] = (byte) (time.month+1);
        cmd[4] = (byte) time.monthDay;
        cmd[5] = (byte) time.hour;
        cmd[6] = (byte) time.minute;
        cmd[7] = (byte) time.second;
        // Time numbers Sunday as 0; the frame uses 7 for Sunday and 1 to 6 for Monday to Saturday.
        cmd[8] = (byte) (time.weekDay==0 ? 7 : time.weekDay);
        cmd[9] = 0x00;
        cmd[10] = 0x01;
		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
	}
	
	private void broadcast(String action){
		Intent i = new Intent(action);
		if(context != null){
			context.sendBroadcast(i);
		}
	}
	
	/**
	 * Holds every action name in the led_ family; disconnect ok and fail, power-on fail, power-off
	 * fail and enable-notify ok are never broadcast from this class.
	 */
	public static IntentFilter createActionFilter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanlabex.zilight.entity.led_connect_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_connect_fail");
		filter.addAction("com.lanlabex.zilight.entity.led_disconnect_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_disconnect_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_poweron_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_poweron_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_poweroff_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_poweroff_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_req_state_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_req_state_fail");

		filter.addAction("com.lanlabex.zilight.entity.led_req_powertime_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_req_powertime_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_req_time_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_req_time_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_req_timer_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_req_timer_fail");
		
		filter.addAction("com.lanlabex.zilight.entity.led_enable_notify_ok");
		filter.addAction("com.lanlabex.zilight.entity.led_enable_notify_fail");
		
		return filter;
	}
	
	/**
	 * Uses writeFlag on the FFE4 characteristic of service FFE0 instead of a byte frame.
	 */
	final void sendEnableNotify(){
		command = BleCmd.ZiCmdBleEnableNotify;
		bleManager.writeFlag(device.getAddress(), BleUuid.SERVICE_FFE0, BleUuid.CHARACTERISTIC_FFE4, notifyEnabled);
	}
	
	final void sendGetState(){
		command = BleCmd.ZiCmdBleGetState;
		// The reply is the 12-byte state frame decoded at the top of handleNotification.
		byte[] cmd = new byte[]{(byte)0xEF, 0x01, 0x77};
		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
	}

    private void sendColor(){
    	command = BleCmd.ZiCmdBleSetColor;
        // Colour sits in bytes 1 to 3 with warm white 0; sendWarmWhite uses the same header and
        // trailer, zeroes the colour and has 0x0F in byte 5.
        byte[] cmd = new byte[]{0x56, (byte)Color.red(color),
				(byte)Color.green(color), (byte)Color.blue(color), 0, (byte)0xF0, (byte)0xAA};
        bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
    }
    
    private void sendWarmWhite(){
    	command = BleCmd.ZiCmdBleSetWarmWhite;
    	// Only the low 8 bits of warmWhite are sent, so 256 goes out as 0.
    	byte[] cmd = new byte[]{0x56, 0, 0, 0, (byte)(0xff & warmWhite), 0x0F, (byte)0xAA};
    	bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
	}

    /**
     * Saves only address and name, the two keys the JSON constructor reads; on JSONException the
     * trace is printed and the partial object returned.
     */
    public JSONObject toJson(){
		JSONObject json = new JSONObject();
		
		try {
			json.put("address", address);
			json.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Pattern shared by the setters: record status, store the value, then send now or start a
	 * connect cycle whose state reply replays the send with the stored value.
	 */
	public void setColor(int c){
		status = CmdStatus.ZiCmdStatusSetColor;
		
		color = c;
		
		if(isConnected())
			sendColor();
		else{
			reconnect();
		}
	}
	
	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}
	
	/**
	 * The given time is used only while connected; after a reconnect the replay sends the current
	 * time.
	 */
	public void setDateTime(Time time){
		status = CmdStatus.ZiCmdStatusSetDateTime;
		if(isConnected()){
			sendDateTime(time);
		}else{
			reconnect();
		}
	}
	
	/**
	 * Changes only the local copy; nothing is written to the light.
	 */
	public void setPowerState(PowerState state){
		powerState = state;
	}
	
	public void setCustomMode(CustomMode mode){
		status = CmdStatus.ZiCmdStatusSetCustomMode;
		customMode = mode;
		if(isConnected())
			sendCustomMode();
		else
			reconnect();
	}
	
	public void setSystemMode(SystemMode mode){
		status = CmdStatus.ZiCmdStatusSetSystemMode;
		systemSetting = mode;
		if(isConnected())
			sendSystemMode();
		else
			reconnect();
	}
	
	/**
	 * name must not be null here; the prefix is replaced as in the BluetoothDevice constructor.
	 */
	public void setName(String name){
		if(name.contains("LEDBlue-"))
		{
			this.name = name.replace("LEDBlue-", "ziLight-");
		}else
		{
			this.name = name;
		}
	}
	
	/**
	 * Keeps the list itself, not a copy; pushTimers sends it, and a later timer reply refills it
	 * in place.
	 */
	public void setTimers(ArrayList<LightTimer> timers){
		this.timers = timers;
	}

	public String getAddress() {
		return address;
	}
	
	public void setWarmWhite(int ww){
		status = CmdStatus.ZiCmdStatusSetWarmWhite;
		warmWhite = ww;
		if(isConnected())
			sendWarmWhite();
		else
			reconnect();
	}

	public String getName(){
		return name;
	}

	public void setMusicColor(int c) {
		status = CmdStatus.ZiCmdStatusSetMusicMode;
		musicColor = c;
		if(isConnected())
			sendMusicMode();
		else
			reconnect();
	}
	
	public PowerState getPowerState(){
		return this.powerState;
	}

	public ArrayList<LightTimer> getTimers(){
		return timers;
	}
	
	public boolean isPowerOnTimeOk(){
		return powerOnTimeOk;
	}

	/**
	 * Unregisters the receiver. The registration keeps the light reachable, so finalize alone
	 * never runs while it is registered.
	 */
	void release() {
		context.unregisterReceiver(receiver);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		context.unregisterReceiver(receiver);
	}

	/**
	 * Splits the comma-separated saved addresses and looks for an exact match with this light's
	 * address.
	 */
	public boolean isInSavedList(){
		boolean found = false;
		String savedAddresses = ColorShortcutPrefs.getInstance().getSavedAddresses();
		String[] addresses = savedAddresses.split(",");
		for(int i=0; i<addresses.length; i++){
			if(addresses[i].equals(getAddress())){
				found = true;
				break;
			}
		}
		return found;
	}

	public BluetoothDevice getDevice() {
		return this.device;
	}

	public boolean isConnected() {
		// A light restored from JSON has no device until setDevice, and is not connected.
		return device != null && this.bleManager.isDeviceConnected(device.getAddress());
	}
	
	// Actions
	public void connect(){
		// Resetting the count gives a fresh three-attempt cycle; for ZiCmdStatusConnect the replay
		// only broadcasts led_connect_ok.
		status = CmdStatus.ZiCmdStatusConnect;
		
		connectRetries = 0;
		reconnect();
	}
	
	/**
	 * Does nothing when not connected; no event is broadcast here in either case.
	 */
	public void disconnect(){
		if(!isConnected())
			return;
		
		status = CmdStatus.ZiCmdStatusDisconnect;
		command = BleCmd.ZiCmdBleDisconnect;
		bleManager.disconnect(device.getAddress());
	}
	
	/**
	 * Flips the locally held power state and writes the matching frame; the ok event follows the
	 * write at once, without waiting for a reply.
	 */
	public void togglePower(){
		status = CmdStatus.ZiCmdStatusPower;
		if(!isConnected()){
			reconnect();
			return;
		}
		
		byte[] cmd = new byte[]{(byte)0xcc, 0x23, 0x33};
		// A null or off state counts as off, so toggling before any state frame has arrived turns
		// the light on.
		if(powerState == PowerState.ZiPowerStatePowerOn){
			command = BleCmd.ZiCmdBlePowerOff;
			cmd[1] = 0x24;
			powerState = PowerState.ZiPowerStatePowerOff;
		}else{
			command = BleCmd.ZiCmdBlePowerOn;
			cmd[1] = 0x23;
			powerState = PowerState.ZiPowerStatePowerOn;
		}

		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
		if(powerState == PowerState.ZiPowerStatePowerOn)
			broadcast("com.lanlabex.zilight.entity.led_poweron_ok");
		else
			broadcast("com.lanlabex.zilight.entity.led_poweroff_ok");
	}
	
	public void powerOn(){
		status = CmdStatus.ZiCmdStatusPowerOn;
		if(!isConnected()){
			reconnect();
			return;
		}
		
		command = BleCmd.ZiCmdBlePowerOn;
		powerState = PowerState.ZiPowerStatePowerOn;
		byte[] cmd = new byte[]{(byte)0xcc, 0x23, 0x33};
		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
		// Sent right after the write, not on a reply.
		broadcast("com.lanlabex.zilight.entity.led_poweron_ok");
	}
	
	public void powerOff(){
		status = CmdStatus.ZiCmdStatusPowerOff;
		if(!isConnected()){
			reconnect();
			return;
		}
		
		powerState = PowerState.ZiPowerStatePowerOff;
		command = BleCmd.ZiCmdBlePowerOff;
		byte[] cmd = new byte[]{(byte)0xcc, 0x24, 0x33};
		bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, cmd);
		broadcast("com.lanlabex.zilight.entity.led_poweroff_ok");
	}
	
	public void requestState(){
		status = CmdStatus.ZiCmdStatusGetState;
		if(isConnected()){
			sendGetState();
		}else{
			reconnect();
		}
	}
	
	/**
	 * The reply is decoded in handleNotification under ZiCmdStatusGetPowerOnTime and sets
	 * powerOnTimeOk.
	 */
	public void requestPowerOnTime(){
		status = CmdStatus.ZiCmdStatusGetPowerOnTime;
		if(isConnected()){
			command = BleCmd.ZiCmdBleGetPowerOnTime;
			byte[] data = new byte[]{0x12, 0x1a, 0x1b, 0x21};
			bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, data);
		}else
			reconnect();
	}
	
	/**
	 * Sends the same four request bytes as requestPowerOnTime; the reply is read as a date-time
	 * only because status differs.
	 */
	public void requestDateTime(){
		status = CmdStatus.ZiCmdStatusGetDateTime;
		if(isConnected()){
			command = BleCmd.ZiCmdBleGetDateTime;
			byte[] data = new byte[]{0x12, 0x1a, 0x1b, 0x21};
			bleManager.writeBytes(device.getAddress(), BleUuid.SERVICE_FFE5, BleUuid.CHARACTERISTIC_FFE9, data);
		}else{
			reconnect();
		}
	}
	
	/**
	 * The reply may span several notifications and is gathered in timerBuffer before parseTimers
	 * runs; success is reported as led_req_timer_ok.
	 */
	public void requestTimers(){
		status = CmdStatus.ZiCmdStatusGetTimer;
		if(isConnected()){
			requestTimer();
		}else{
			reconnect();
		}
	}
	
	/**
	 * Sends the list held in timers, padded to six slots; a list of more than six does not fit the
	 * 87-byte frame.
	 */
	public void pushTimers(){
		status = CmdStatus.ZiCmdStatusSetTimer;
		if(isConnected()){
			sendTimers();
		}else{
			reconnect();
		}
	}
}
