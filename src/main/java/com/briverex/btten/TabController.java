/*
 * Builds the bottom tab bar and its pages. initViews looks up the tab views into TabConfig,
 * listens for tab clicks and installs itself as the container's factory, then selects tab 0.
 * Selecting a tab recolors the icons and text, and the container creates each page on first
 * display through createView.
 */
package com.briverex.btten;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.listener.AudioControl;
import com.lanlabex.zilight.listener.ColorControl;
import com.lanlabex.zilight.listener.ModeSwitchControl;
import com.lanlabex.zilight.listener.TimerPanel;
import com.lanlabex.zilight.listener.WarmwhitePanel;

public class TabController implements View.OnClickListener, ViewFactory {
	ViewContainer container;
	/**
	 * Stays -1 until the constructor selects tab 0, so getCurrentPage is valid only after
	 * construction.
	 */
	int currentIndex = -1;
	int previousIndex = -1;
	public PageView[] pages = new PageView[5];
	BttenActivity activity;
	TabConfig config;

	public TabController(BttenActivity activity) {
		this.activity = activity;
		this.config = TabConfig.getInstance();
		initViews();
	}

	private void initViews() {
		for (int i = 0; i < config.tabCount; i++) {
			config.tabLayouts[i] = (LinearLayout) activity
					.findViewById(config.tabLayoutIds[i]);
			config.tabLayouts[i].setOnClickListener(this);
			config.tabIconViews[i] = (ImageView) activity
					.findViewById(config.tabIconIds[i]);
			config.tabTextViews[i] = (TextView) activity
					.findViewById(config.tabTextIds[i]);
		}
		container = (ViewContainer) activity
				.findViewById(R.id.main_view_container);
		// The factory must be set before selectTab(0), because showing the first page calls
		// createView.
		container.setViewFactory(this);
		selectTab(0);
	}

	private void updateTabs(int index) {
		// Returns early for the current tab, so previousIndex changes only on a real switch.
		if (index != currentIndex) {
			previousIndex = currentIndex;
			currentIndex = index;

			for (int i = 0; i < config.tabCount; i++) {
				int resId = i == index ? config.selectedIconResIds[i]
						: config.unselectedIconResIds[i];
				config.tabIconViews[i].setBackgroundResource(resId);
				int textColor = i == index ? activity.getResources().getColor(
						R.color.bottom_text_selected) : activity.getResources()
						.getColor(R.color.bottom_text_unselected);
				config.tabTextViews[i].setTextColor(textColor);
			}
		}
	}

	public PageView getCurrentPage() {
		return pages[currentIndex];
	}

	public void selectTab(int index) {
		if (index != currentIndex) {
			// currentIndex and the tab colors change first; a page for a new index is created
			// inside showView.
			updateTabs(index);
			container.showView(index);
		}
	}

	@Override
	public View createView(int index) {
		switch (index) {
		case 0:
			pages[0] = new ColorControl(activity,
					config.tabViewLayoutIds[index], this);
			break;
		case 1:
			pages[1] = new WarmwhitePanel(activity, config.tabViewLayoutIds[index], this);
			break;
		case 2:
			pages[2] = new ModeSwitchControl(activity,
					config.tabViewLayoutIds[index], this);
			break;
		case 3:
			pages[3] = new AudioControl(activity, config.tabViewLayoutIds[index], this);
			break;
		case 4:
			pages[4] = new TimerPanel(activity, config.tabViewLayoutIds[index], this);
			break;
		}
		return pages[index].getView();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < config.tabCount; i++) {
			// Matches the clicked view's id against each tab layout id; a click on the current tab
			// changes nothing.
			if (v.getId() == config.tabLayoutIds[i]) {
				selectTab(i);
			}
		}
	}
}
