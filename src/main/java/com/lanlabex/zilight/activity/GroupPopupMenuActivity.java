/*
 * Popup menu for one group that ends with a result code: 1001 for delete, 1003 for rename, and
 * 1004 for the cancel button or any other view. A tap on the popup layout goes to a close
 * listener. Any touch that no child view handles finishes the activity without setting a result.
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

public class GroupPopupMenuActivity  extends Activity implements View.OnClickListener{
	
	private LinearLayout popLayout;
	private Button deleteGroupButton;
	private Button renameButton;
	private Button cancelButton;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_popup_menu);        
        // The window fills the screen, so touches outside the menu reach this activity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        deleteGroupButton = (Button) findViewById(R.id.btnDeleGroup);
        renameButton      = (Button) findViewById(R.id.btnRename);
        cancelButton      = (Button) findViewById(R.id.btnCancel);
        popLayout 		  = (LinearLayout) findViewById(R.id.pop_layout);
        
        popLayout.setOnClickListener(new GroupPopupCloseClickListener(this));
        
        /*set button click listener*/
        deleteGroupButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
    }
	
	@Override
	public void onClick(View view) {
 		// Starts at 1004 so that any view not matched below returns cancel, which the caller
 		// ignores.
 		int resultCode = 1004; // cancel
 		switch (view.getId()) {
 			case R.id.btnDeleGroup: {
 				resultCode = 1001;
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
     * Finishing without setResult returns RESULT_CANCELED (0), which the caller's group-popup
     * branch does not act on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
