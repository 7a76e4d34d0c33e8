/*
 * Builds a popup with one button per group in LedGroupManager, each tagged with its group index,
 * plus a final cancel button tagged -1. A click returns the tag as the result code, which
 * DeviceListActivity reads as the destination group. For example, three groups give buttons tagged
 * 0, 1 and 2, then cancel at -1.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.LedGroupManager;

public class PopupMenuGroupListActivity extends Activity implements View.OnClickListener{

    private LinearLayout groupContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist_popup_menu);

        // Full-screen layout, so touches outside the buttons reach onTouchEvent.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back and a touch outside the buttons end as cancel (-1), not as group 0.
        setResult(-1, new Intent());

        groupContainer = (LinearLayout) findViewById(R.id.layoutMain);

        LedGroupManager manager = LedGroupManager.getInstance();
        // The group count is read once, before any buttons are added.
        for (int i = 0, size = manager.getGroupCount(); i < size; i++) {
            LedGroup group = manager.getGroup(i);
            LinearLayout view = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.groups_menu_item, null);
            Button btnGroup = (Button) view.findViewById(R.id.btnItem);
            btnGroup.setText(group.getName());
            // The int is autoboxed to an Integer, which onClick casts back.
            btnGroup.setTag(i);
            btnGroup.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            groupContainer.addView(view, layoutParams);
        }

        // Added after the loop, so cancel is always the last button.
        LinearLayout view = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.groups_menu_item, null);
        Button btnGroup = (Button) view.findViewById(R.id.btnItem);
        btnGroup.setText(R.string.menu_cancel);
        btnGroup.setTag(-1);
        btnGroup.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        groupContainer.addView(view, layoutParams);
    }

    /**
     * Finishes while keeping the -1 result set in onCreate, so the caller treats it as cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Every button with this listener carries an Integer tag, so the cast holds; the caller
        // ignores any value below zero.
        int resultCode = (Integer)view.getTag();
        setResult(resultCode, new Intent());
        finish();
    }
}
