/*
 * Shows a category menu whose buttons each switch the owning WorkActivity to one page and then
 * close the menu. The activity reference comes only from setWorkActivity, which has to be called
 * before the dialog is used, because every button and the back key dereference it. Pressing back
 * asks for confirmation and, on yes, ends the activity rather than just closing the menu.
 */
package com.ixvitro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;

public class CategoryDialog extends Dialog {
	private WorkActivity mWorkActivity = null;
	
	public CategoryDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_category);
		
		findViewById(R.id.btn_myzone_category).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page switch is requested before dismiss, while the menu is still showing;
				// the other three buttons follow the same order.
				mWorkActivity.gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				dismiss();
			}
		});
		
		findViewById(R.id.btn_thezone_category).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWorkActivity.gotoPage(WorkActivity.GOTOPAGE_THEZONE);
				dismiss();
			}
		});
		
		findViewById(R.id.btn_hotzone_category).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWorkActivity.gotoPage(WorkActivity.GOTOPAGE_HOTZONE);
				dismiss();
			}
		});

		findViewById(R.id.btn_thoughtzone_category).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWorkActivity.gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
				dismiss();
			}
		});
	}
	
	public void setWorkActivity(WorkActivity workActivity) {
		mWorkActivity = workActivity;
	}
	
	public void onBackPressed() {
	    // The confirmation is built with the activity as its context, not this dialog's.
	    new AlertDialog.Builder(mWorkActivity)
	        .setTitle("The Zones")
	        .setMessage("Are you sure to quit?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            	// On yes, the steps run in order: close this menu, unbind the chatting
	            	// service, then finish the activity. No has a null listener and only closes
	            	// the alert.
	            	dismiss();
					mWorkActivity.doUnbindChattingService();
	            	mWorkActivity.finish();
	            }
	        })
	       .setNegativeButton("No", null)
	       .show();
	}
}
