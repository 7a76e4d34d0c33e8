/*
 * Base screen for this package: each instance drops the window title and sits in a list shared by
 * all subclasses from onCreate until onDestroy. It also offers a short toast helper and back and
 * next handlers for layout click attributes.
 */
package com.briverex.btten;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	private static ArrayList<Activity> activities = new ArrayList<Activity>();
	protected String className = getClass().getSimpleName();

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void goBack(View v) {
		onBackPressed();
	}

	public void goNext(View v) {
		showToast("自定义跳转页面");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activities.remove(this);
	}
}
