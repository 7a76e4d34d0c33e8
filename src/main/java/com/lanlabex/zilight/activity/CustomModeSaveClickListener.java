/*
 * Saves the edited custom mode: it copies the name, style and colors from the editor into the mode
 * object, registers the mode with the shared LedGroupManager if it is new, writes the manager out,
 * refreshes the custom mode list and leaves the editor.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.Button;

import com.lanlabex.zilight.R;
import com.lanlabex.zilight.listener.CustomModeControl;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.mode.CustomModeType;

// 自定义模式：保存按钮单击事件
class CustomModeSaveClickListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	
	CustomModeSaveClickListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.mode.setName(this.activity.nameEdit.getText().toString());
		
		// The style is found by comparing the selected button with each of the three style buttons
		// by identity, and if none matches the mode keeps its previous type.
		final Button button1 = (Button) this.activity.findViewById(R.id.custom_mode_style_1);
		if (this.activity.selectedStyleButton == button1) {
			this.activity.mode.setType(CustomModeType.CustomModeTypeGradual);
		}
		
		final Button button2 = (Button) this.activity.findViewById(R.id.custom_mode_style_2);
		if (this.activity.selectedStyleButton == button2) {
			this.activity.mode.setType(CustomModeType.CustomModeTypeBounce);
		}
		
		final Button button3 = (Button) this.activity.findViewById(R.id.custom_mode_style_3);
		if (this.activity.selectedStyleButton == button3) {
			this.activity.mode.setType(CustomModeType.CustomModeTypeFlash);
		}
		
		this.activity.mode.setColors(this.activity.colors);
		
		LedGroupManager manager = LedGroupManager.getInstance();
		// The containment check keeps an edited existing mode from being added twice, and a new
		// mode is added before save() writes the manager out.
		if (!manager.containsDiyMode(this.activity.mode)) {
			manager.addDiyMode(this.activity.mode);
		}

		manager.save();
		CustomModeControl.getInstance().refreshList();
		this.activity.onBackPressed();
	}

}
