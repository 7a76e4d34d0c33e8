/*
 * Popup menu for one LED that returns 1001 to move it into a group, 1002 to move it out of its
 * group, 1003 to rename it, and 1004 for cancel or any other view. The "isUngroup" extra controls
 * whether the move-out row is shown. A tap on the popup layout goes to a close listener, and
 * unhandled touches finish the activity without a result.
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

public class LedPopupMenuActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout popLayout;
	private Button moveToGroupButton;
	private Button moveFromGroupButton;
	private Button renameButton;
	private Button cancelButton;
	private View moveOutLayout = null; 
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_popup_menu);
        
        // The window covers the screen and catches outside touches.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        Intent intent = this.getIntent();
        // Defaults to true, so an intent without the extra hides the move-out row.
        boolean isUngroup = intent.getBooleanExtra("isUngroup", true);
        
        moveToGroupButton = (Button) findViewById(R.id.btnMove2Group);
        moveOutLayout	  = findViewById(R.id.layoutMoveout);
        moveFromGroupButton=(Button) findViewById(R.id.btnMoveFromGroup);
        renameButton      = (Button) findViewById(R.id.btnRename);
        cancelButton      = (Button) findViewById(R.id.btnCancel);

        // GONE removes the row and its space, so an ungrouped LED never offers the 1002 move-out
        // choice.
        moveOutLayout.setVisibility(isUngroup ? View.GONE : View.VISIBLE);

        popLayout 		  = (LinearLayout) findViewById(R.id.pop_layout);
        
        popLayout.setOnClickListener(new LedPopupCloseClickListener(this));
        
        /*set button click listener*/
        moveToGroupButton.setOnClickListener(this);
        moveFromGroupButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        
    }
	
	@Override
	public void onClick(View view) {
 		// Starts at 1004 so that any view not matched below reports cancel.
 		int resultCode = 1004; // cancel
 		switch (view.getId()) {
 			case R.id.btnMove2Group: {
 				//open select group window
 				resultCode = 1001;
 				break;
 			}
 			case R.id.btnMoveFromGroup: {
 				resultCode = 1002;
 				break;
 			}
 			case R.id.btnRename: {
 				resultCode = 1003;
 				break;
 			}
 		}
 		setResult(resultCode, new Intent());
 		finish();			
 	}


    /**
     * Finishing here without setResult returns RESULT_CANCELED (0), which matches none of the
     * caller's LED-popup codes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
