package com.lanlabex.zilight.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;

/**
 * The title bar every screen includes (layout title_bar), found in the activity's content view.
 * The right text button lies over the right button, so a tap on the right text reaches the right
 * button whenever the text button has no listener.
 */
public class TitleBar {
	public TextView titleText;
	public View leftButton;
	public ImageView leftIcon;
	public View rightButton;
	public ImageView rightIcon;
	public TextView rightText;
	public View rightTextButton;
	public View extraView;

	public TitleBar(Activity activity) {
		titleText = (TextView) activity.findViewById(R.id.title_text);
		leftButton = activity.findViewById(R.id.title_left_btn);
		leftIcon = (ImageView) activity.findViewById(R.id.title_left_icon);
		rightButton = activity.findViewById(R.id.title_right_btn);
		rightIcon = (ImageView) activity.findViewById(R.id.title_right_icon);
		rightText = (TextView) activity.findViewById(R.id.title_right_text);
		rightTextButton = activity.findViewById(R.id.title_right_text_btn);
		extraView = activity.findViewById(R.id.title_extra_view);
	}
}
