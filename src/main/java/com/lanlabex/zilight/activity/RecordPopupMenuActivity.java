/*
 * Popup menu that returns 1001 for the back-to-device-list button, 1003 for the background-run
 * button, and 1004 for cancel or any other view. A tap on the popup layout goes to a close
 * listener. Touches that no child view handles finish the activity without a result.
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

public class RecordPopupMenuActivity extends Activity implements View.OnClickListener {

    private LinearLayout popLayout;
	private Button backButton;
	private Button backgroundRunButton;
	private Button cancelButton;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_popup_menu);        
        // The window fills the screen, so touches outside the menu reach this activity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        backButton = (Button) findViewById(R.id.btn_back_devicelist);
        backgroundRunButton = (Button) findViewById(R.id.btn_background_run);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        popLayout = (LinearLayout) findViewById(R.id.record_popup_layout);
        
        popLayout.setOnClickListener(new RecordPopupCloseClickListener(this));
        
        backButton.setOnClickListener(this);
        backgroundRunButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }
	
	@Override
	public void onClick(View view) {
 		// Starts at 1004 so that the cancel button, like any unmatched view, reports cancel.
 		int resultCode = 1004; // cancel
 		switch (view.getId()) {
 			case R.id.btn_back_devicelist: {
 				resultCode = 1001;
 				break;
 			}
 			case R.id.btn_background_run: {
 				resultCode = 1003;
 				break;
 			}
 		}
 		setResult(resultCode, new Intent());
 		finish();			
 	}


    /**
     * Finishing without setResult returns RESULT_CANCELED (0) to the caller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
