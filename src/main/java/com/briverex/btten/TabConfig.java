/*
 * Shared, lazily created table of the five tabs. It holds parallel id arrays indexed by tab
 * position, plus view arrays that TabController fills whenever a controller is built.
 */
package com.briverex.btten;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;

public class TabConfig {
	public static TabConfig instance;
	/**
	 * Must equal the length of every id array, since loops run up to tabCount and index those
	 * arrays directly.
	 */
	public int tabCount = 5;
	public ImageView[] tabIconViews;
	public TextView[] tabTextViews;
	public LinearLayout[] tabLayouts;

	/**
	 * Position i in every array describes the same tab; for example, index 2 pairs the systemMode
	 * ids with the insmode icons and tab_mode_view.
	 */
	public int[] tabIconIds = {R.id.tab_colorMode_image, R.id.tab_warmwhiteMode_image, R.id.tab_systemMode_image, R.id.tab_musicMode_image, R.id.tab_timerMode_image,};
	public int[] tabTextIds = {R.id.tab_colorMode_text, R.id.tab_warmwhiteMode_text, R.id.tab_systemMode_text, R.id.tab_musicMode_text, R.id.tab_timerMode_text,};
	public int[] tabLayoutIds = {R.id.tab_colorMode_layout, R.id.tab_warmwhiteMode_layout, R.id.tab_systemMode_layout, R.id.tab_musicMode_layout, R.id.tab_timerMode_layout,};
	public int[] selectedIconResIds = {R.drawable.color_on, R.drawable.warmwhite_on, R.drawable.insmode_on, R.drawable.music_on, R.drawable.clock_on};
	public int[] unselectedIconResIds = {R.drawable.color_off, R.drawable.warmwhite_off, R.drawable.insmode_off, R.drawable.music_off, R.drawable.clock_off};
	public int[] tabViewLayoutIds = {R.layout.tab_color_view, R.layout.tab_warmwhite_view, R.layout.tab_mode_view, R.layout.tab_music_view, R.layout.tab_timer_view,};

	public static TabConfig getInstance() {
		if (instance == null) {
			instance = new TabConfig();
		}
		return instance;
	}

	/**
	 * Only sizes the view arrays; their slots stay null until TabController.initViews looks the
	 * views up.
	 */
	public TabConfig() {
		tabIconViews = new ImageView[tabCount];
		tabTextViews = new TextView[tabCount];
		tabLayouts = new LinearLayout[tabCount];
	}
}
