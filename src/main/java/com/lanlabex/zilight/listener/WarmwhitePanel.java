/*
 * Runs the warm white page. A picker limited to 1 through 255 reports each value to
 * onValueChanged. That method sends the value to the current LED or to every visible LED of the
 * group, and tints a sample button to match. Two buttons, wired through WarmwhiteClickListener,
 * jump the picker to its minimum or maximum, and the picker starts at its maximum.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.briverex.btten.BttenActivity;
import com.briverex.btten.PageView;
import com.briverex.btten.TabController;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.widget.CircleButton;
import com.lanlabex.zilight.widget.WarmwhitePicker;
import com.lanlabex.zilight.widget.WarmwhitePickerListener;

public class WarmwhitePanel extends PageView implements WarmwhitePickerListener {
	
	private CircleButton sampleButton = null;
	WarmwhitePicker picker = null;
	

	public View.OnClickListener clickListener = new WarmwhiteClickListener(this);
	
	
	public WarmwhitePanel(Activity activity, int layoutId, TabController pageManager) {
		super(activity, layoutId, pageManager);
		
		sampleButton = (CircleButton)view.findViewById(R.id.sampleBtn);
		// This starting color equals what onValueChanged computes for 255, the picker's starting
		// value.
		sampleButton.setColor(0xFFF8F429);
		
		
		picker = (WarmwhitePicker)view.findViewById(R.id.warmwhite_picker);
		picker.setMinValue(1);
		picker.setMaxValue(255);
		picker.moveToMax();
		picker.setEventHandler(this);
		
		CircleButton button = (CircleButton)view.findViewById(R.id.minWarmwhite);
		button.setColor(0xFF1E1D05);
		button.setOnClickListener(clickListener);
		button = (CircleButton)view.findViewById(R.id.maxWarmwhite);
		button.setColor(0xFFF8F429);
		button.setOnClickListener(clickListener);
		
		
		
	}

	
	/**
	 * Sends the warm white value to the LEDs and shows a sample of it on the sample button
	 */
	@Override
	public void onValueChanged(int warmwhiteValue) {
		LedDevice led = null;
		BttenActivity bttenActivity = (BttenActivity)this.activity;
		if (bttenActivity.isOneLedMode()) {
			led = bttenActivity.getCurrentDevice();
			led.setWarmWhite(warmwhiteValue);
		} else {
			LedGroup group = bttenActivity.getCurrentGroup();
			int count = group.getVisibleLedCount();
			for (int i=0; i<count; i++) {
				LedDevice groupLed = group.getLed(i);
				groupLed.setWarmWhite(warmwhiteValue);
			}
		}
		
		float scale = ((float)warmwhiteValue) / 255;
		// Each channel grows linearly with scale. For 255, scale is 1, giving rgb(248, 244, 41),
		// the max button's 0xFFF8F429. For 1, scale is about 0.004, which truncates to rgb(30, 29,
		// 5), the min button's 0xFF1E1D05.
		int color = Color.rgb((int)(30 + 218 * scale), (int)(29 + 215 * scale), (int)(5 + 36 * scale));
		sampleButton.setColor(color);
		
		
	}
	
	
	

}
