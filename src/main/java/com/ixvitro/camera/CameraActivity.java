/*
 * Shows a full-screen screen that hosts a video recording fragment, passes it the output file path
 * from the launching intent, and makes the back button stop an ongoing recording before a second
 * press closes the screen.
 */
package com.ixvitro.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixvitro.R;

/**
 * Full-screen activity hosting the video recording fragment.
 */
public class CameraActivity extends Activity {
	
	/**
	 * Intent extra key for the output path; when the extra is absent, getStringExtra returns null
	 * and the fragment receives null.
	 */
	public static final String EXTRA_OUTPUT_FILEPATH = "outputfilepath";
	
	private Camera2VideoFragment mVideoFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.activity_camera);
		
		mVideoFragment = Camera2VideoFragment.newInstance();
		String outPutFilePath = getIntent().getStringExtra(EXTRA_OUTPUT_FILEPATH);
		mVideoFragment.setOutputFilePath(outPutFilePath);
		
		// Only added on first creation; on recreation the fragment manager restores the earlier
		// fragment, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.container, mVideoFragment).commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// While recording, back only stops the recording and keeps the screen open; the next press
		// finishes it.
		if(mVideoFragment.isIsRecordingVideo()){
			mVideoFragment.stopRecordingVideo();
		} else {
			finish();
		}
	}
}
