/*
 * Base for tab pages. The constructor inflates the page layout and tags its root view with the
 * page, and ViewContainer reads that tag back to call onShow and onHide. canLeave is checked
 * before back navigation.
 */
package com.briverex.btten;

import android.app.Activity;
import android.view.View;

public class PageView {
	public View view;
	public static TabController controller;
	protected Activity activity;

	public PageView(Activity activity, int layoutId, TabController controller) {
		this.activity = activity;

		PageView.controller = controller;
		this.view = this.activity.getLayoutInflater().inflate(layoutId, null);
		this.view.setTag(this);
	}

	public View getView() {
		return this.view;
	}

	// 离开当前页面前验证
	// 是否可以离开
	public boolean canLeave() {
		return true;
	}

	// 切换为当前tab页
	public void onShow() {
	}

	// 离开当前tab页
	public void onHide() {
	}

	// 所在Activity销毁的时候
	public void onDestroy() {
	}
}
