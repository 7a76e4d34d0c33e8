/*
 * Device control screen for one LED or a whole group, chosen by intent extras. It resolves the
 * current group and device through LedGroupManager, and shows and toggles the power state from the
 * title bar. TabController builds the five control tabs, and the shown tab can veto a back press.
 */
package com.briverex.btten;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.mode.PowerState;
import com.lanlabex.zilight.widget.TitleBar;

public class BttenActivity extends BaseActivity {
	TabController tabController;
	TitleBar topBar;
	private boolean oneLedMode = true; // 单灯模式
	private int groupIndex = 0;
	private int childIndex = 0;

	/**
	 * Past the last group it falls back to the ungrouped set; with 3 groups, index 3 yields the
	 * ungrouped set.
	 */
	public LedGroup getCurrentGroup() {
		LedGroupManager manager = LedGroupManager.getInstance();
		LedGroup group;
		if (groupIndex < manager.getGroupCount()) {
			group = manager.getGroup(groupIndex);
		} else {
			group = manager.getUngroup();
		}
		return group;
	}

	/**
	 * Makes the same group-or-ungrouped choice as getCurrentGroup, then takes the LED at
	 * childIndex.
	 */
	public LedDevice getCurrentDevice() {
		LedGroupManager manager = LedGroupManager.getInstance();
		if (groupIndex < manager.getGroupCount()) {
			return manager.getGroup(groupIndex).getLed(childIndex);
		} else {
			return manager.getUngroup().getLed(childIndex);
		}
	}

	public boolean isOneLedMode() {
		return oneLedMode;
	}

	/**
	 * In group mode the result is true once any of the first getVisibleLedCount LEDs is on, and
	 * false for an empty group.
	 */
	final boolean isPowerOn() {
		boolean isPowerOn;
		if (isOneLedMode()) {
			isPowerOn = getCurrentDevice().getPowerState() == PowerState.ZiPowerStatePowerOn;
		} else {
			isPowerOn = false;
			LedGroup group = getCurrentGroup();
			int count = group.getVisibleLedCount();
			for (int i = 0; i < count; i++) {
				LedDevice device = group.getLed(i);
				if (device.getPowerState() == PowerState.ZiPowerStatePowerOn) {
					isPowerOn = true;
					break;
				}
			}
		}
		return isPowerOn;
	}

	/**
	 * In group mode, if any visible LED is on, all visible LEDs are turned off; otherwise all are
	 * turned on. Each command is followed by a 20 ms pause.
	 */
	final void togglePower() {
		if (isOneLedMode()) {
			getCurrentDevice().togglePower();
		} else {
			LedGroup group = getCurrentGroup();
			int count = group.getVisibleLedCount();
			if (isPowerOn()) {
				for (int i = 0; i < count; i++) {
					group.getLed(i).powerOff();
					SystemClock.sleep(20);
				}
			} else {
				for (int i = 0; i < count; i++) {
					group.getLed(i).powerOn();
					SystemClock.sleep(20);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1001 closes this screen and 1003 sends the task to the background; other results
		// are ignored.
		if (requestCode == 0) {
			if (resultCode == 1001) {
				finish();
			} else if (resultCode == 1003) {
				moveTaskToBack(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (tabController.getCurrentPage().canLeave()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.btten_layout);// 加载主布局

		Intent intent = getIntent();
		// These are read before the title bar is filled, since its title and power icon use the
		// current device or group.
		groupIndex = intent.getIntExtra("GroupIndex", 0);
		childIndex = intent.getIntExtra("ChildIndex", 0);
		oneLedMode = intent.getBooleanExtra("OneLedMode", true);

		tabController = new TabController(this);

		topBar = new TitleBar(this);
		if (isOneLedMode()) {
			topBar.titleText.setText(getCurrentDevice().getName());
		} else {
			topBar.titleText.setText(getCurrentGroup().getName());
		}

		topBar.extraView.setVisibility(View.GONE);
		topBar.rightIcon.setBackgroundResource(isPowerOn() ? R.drawable.device_power_on : R.drawable.device_power_off);
		topBar.rightButton.setOnClickListener(new PowerClickListener(this));
		topBar.leftIcon.setBackgroundResource(R.drawable.selector_device_menu);
		topBar.leftButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the page shown at that moment gets onDestroy.
		if (tabController != null) {
			tabController.getCurrentPage().onDestroy();
		}
	}

}
