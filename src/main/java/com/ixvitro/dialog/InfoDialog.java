/*
 * Displays one item's photo, title, upload time and text in a dialog. Callers pass the values
 * through the setters before showing it, because onCreate reads them once; later setter calls do
 * not change what is shown. After the text is set, MyUtils.setHashTags processes it for hashtags
 * in the content view.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class InfoDialog extends Dialog {
	private GSAShapeImageView mivPhoto = null;
	private TextView mtvContent = null;
	
	public Context mcontext;

	private String mszPhotoUrl = "";
	private String mszTitle = "";
	private String mszUploadTime = "";
	private String mszContent = "";
	private String mthoughtid="";
	
	
	public InfoDialog(Context context) {
		super(context);
		
		mcontext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_info_thought);

		mivPhoto = (GSAShapeImageView) findViewById(R.id.iv_photo);
		mivPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		// An empty URL, the default, skips image loading and leaves the circular view as the
		// layout defines it.
		if (!mszPhotoUrl.isEmpty()) { 
			BitmapHelper.drawImageUrlFromPicasso(getContext(), mszPhotoUrl, mivPhoto);
		}

		((TextView)findViewById(R.id.tv_title)).setText(mszTitle);
		((TextView)findViewById(R.id.tv_uploadtime)).setText(mszUploadTime);
		
		mtvContent = (TextView)findViewById(R.id.tv_content);
		mtvContent.setText(mszContent);
		
		findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Runs after setText so hashtag handling sees the text already in the view. It is skipped
		// only when setContent received null.
		if(mszContent!=null){
			MyUtils.setHashTags(getContext(), this, mszContent, mtvContent);
		}
		
	}
	
	/**
	 * Back cancels, so any cancel listener runs, while the close button only dismisses.
	 */
	public void onBackPressed() {
		cancel();
		
		
	}

	public void setPhotoUrl(String szPhotoUrl) {
		mszPhotoUrl = szPhotoUrl;
	}
	
	/**
	 * This overloads Dialog.setTitle: a String argument resolves here, so the text goes to the
	 * tv_title view and the window title stays unset.
	 */
	public void setTitle(String szTitle) {
		mszTitle = szTitle;
	}
	
	public void setUploadTime(String szUploadTime) {
		mszUploadTime = szUploadTime;
	}
	
	public void setContent(String szContent) {
		mszContent = szContent;
	}
	public void setthoughtid(String thoughtid){
		mthoughtid=thoughtid;
	}
	
	
}
