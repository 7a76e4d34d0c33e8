/*
 * Returns the chosen mode from the picker as the result code, with its value in the dataValue
 * extra. The visible tab decides the kind: a color from the color picker, a warm white value, or a
 * system mode with its speed.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;

import com.lanlabex.zilight.mode.SystemModeType;

class TimerModeConfirmListener implements View.OnClickListener {

	final TimerModePickerActivity activity;
	
	TimerModeConfirmListener(final TimerModePickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int result;
		
		Intent intent = new Intent();
		
		if (this.activity.colorView.getVisibility() == View.VISIBLE) {
			intent.putExtra("dataValue", this.activity.colorPicker.getColor());
			result = SystemModeType.SystemModeRGBType.getValue();
		} else if (this.activity.warmwhiteView.getVisibility() == View.VISIBLE) {
			intent.putExtra("dataValue", this.activity.warmwhitePicker.getValue());
			result = SystemModeType.SystemModeWWType.getValue();
		} else {
			// 列表位置转换为模式编号，跳过列表中未列出的两个编号
			int seq = this.activity.selectedMode;
			// For non-negative positions the offsets 7 and 18 are never produced: position 6 stays
			// 6, 7 becomes 8, 16 becomes 17 and 17 becomes 19.
			if (seq > 16) {
				seq = seq + 2;
			} else if (seq > 6) {
				seq = seq + 1;
			}
			
			result = seq + SystemModeType.SystemModeType1.getValue();
			intent.putExtra("dataValue", this.activity.speedSeekBar.getProgress());
		}
		
		this.activity.setResult(result, intent);
		this.activity.onBackPressed();
	}

}
