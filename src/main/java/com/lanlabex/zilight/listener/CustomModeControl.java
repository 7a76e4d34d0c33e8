/*
 * Runs the custom mode list inside the mode page. The add button and row taps open the editor
 * activity, while the row buttons apply or delete modes through LedGroupManager. The most recently
 * built instance is kept in a static field and is reachable through getInstance, and refreshList
 * re-reads the manager's list.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.activity.ActivityCallback;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.CustomMode;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.mode.CustomModeType;

public class CustomModeControl implements ActivityCallback {

	/**
	 * Set by every constructor call, so it refers to the latest control built, or is null before
	 * any is built.
	 */
	protected static CustomModeControl instance = null;
	BttenActivity activity = null;
	private ListView listView = null;
	CustomModeAdapter adapter = null;
	private Button addButton = null;

	LedGroupManager manager = LedGroupManager.getInstance();
	
	/* 响应自定义模式列表项按钮单击事件 */
	View.OnClickListener itemButtonListener = new CustomModeClickListener(this);

	public CustomModeControl(Activity activity, final View viewGroup) {
		instance = this;
		this.activity = (BttenActivity) activity;

		addButton = (Button) viewGroup.findViewById(R.id.custom_add_btn);
		addButton.setOnClickListener(new CustomModeAddListener(this));

		adapter = new CustomModeAdapter(this);
		listView = (ListView) viewGroup.findViewById(R.id.custom_list_view);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CustomModeItemClickListener(this));
	}

	public static CustomModeControl getInstance() {
		return instance;
	}

	/**
	 * Returns null for any type other than the three handled here, which leaves the row's type
	 * text empty.
	 */
	String getModeTypeName(CustomModeType type) {
		String name = null;

		if (type == CustomModeType.CustomModeTypeGradual) {
			name = activity.getResources().getString(R.string.custom_mode_style_1);
		} else if (type == CustomModeType.CustomModeTypeBounce) {
			name = activity.getResources().getString(R.string.custom_mode_style_2);
		} else if (type == CustomModeType.CustomModeTypeFlash) {
			name = activity.getResources().getString(R.string.custom_mode_style_3);
		}

		return name;
	}

	/* 应用自定义模式 */
	void applyMode(CustomMode mode) {
		// Targets lights the same way color does: the current device in one-LED mode, otherwise
		// each visible LED of the current group from index 0.
		if (activity.isOneLedMode()) {
			activity.getCurrentDevice().setCustomMode(mode);
		} else {
			LedGroup group = activity.getCurrentGroup();
			int count = group.getVisibleLedCount();
			for (int i = 0; i < count; i++) {
				group.getLed(i).setCustomMode(mode);
			}
		}
	}

	public void onPause() {
	}

	/**
	 * The adapter keeps no copy of the list, so a refresh re-reads the manager.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}
}
