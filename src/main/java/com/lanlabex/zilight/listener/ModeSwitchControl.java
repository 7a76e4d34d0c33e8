/*
 * A tab page with a two-segment control that switches between the speed modes view and the custom
 * modes view. The speed panel is built in the constructor. SegmentClickListener builds the custom
 * mode panel the first time its segment is chosen and afterwards only toggles visibility.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.view.View;

import com.briverex.btten.PageView;
import com.briverex.btten.TabController;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.widget.SegmentControl;

public class ModeSwitchControl extends PageView {

	private SegmentControl segmentControl = null;
	View systemView = null;
	View customView = null;
	
	SpeedModePanel systemControl = null;
	CustomModeControl customControl = null;
	
	public ModeSwitchControl(Activity activity, int layoutId, TabController controller) {
		super(activity, layoutId, controller);
		
		segmentControl = (SegmentControl) view.findViewById(R.id.segment_control);
		segmentControl.setOnSegmentControlClickListener(new SegmentClickListener(this, activity));
			
		systemView = view.findViewById(R.id.system_control_view);
		customView = view.findViewById(R.id.custom_control_view);
		
		systemView.setVisibility(View.VISIBLE);
		customView.setVisibility(View.GONE);

		// systemControl is still null here, so the speed panel is always built at construction.
		if (systemControl == null) {
			systemControl = new SpeedModePanel(activity, view);
		}
	}
}
