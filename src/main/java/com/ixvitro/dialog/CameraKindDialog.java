/*
 * Lets the user pick gallery, photo or video and reports exactly one choice through
 * onCameraKindListener. Two constructor flags shape the flow. bOnlyCameraKind opens directly on
 * the photo-or-video panel. bTakeVideo decides whether tapping camera returns a photo at once or
 * swaps to that panel. Each final choice dismisses and then calls the listener with a KIND
 * constant; close and back cancel with no callback.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvitro.R;

public class CameraKindDialog extends Dialog {
	public static final int KIND_CAMERA_PHOTO = 1;
	public static final int KIND_GALLERY = 2;
	public static final int KIND_CAMERA_VIDEO = 3;
	
	onCameraKindListener listener = null;
	
	private View mlvKind = null;
	private View mlvTool = null;

	private boolean mbTakeVideo = false;
	private boolean mbOnlyCameraKind = false;
	
	public interface onCameraKindListener {
		void onCameraKind(int nKind);
	}
	
	public CameraKindDialog(Context context, boolean bOnlyCameraKind, boolean bTakeVideo, onCameraKindListener listener) {
		super(context);
		mbOnlyCameraKind = bOnlyCameraKind;
		mbTakeVideo = bTakeVideo;
		
		this.listener = listener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_camera_kind);

		mlvKind = findViewById(R.id.lv_kind);
		mlvTool = findViewById(R.id.lv_tool);
		
		// With bOnlyCameraKind set, the gallery panel never shows, so KIND_GALLERY cannot be
		// reported.
		if (mbOnlyCameraKind) {
			mlvKind.setVisibility(View.GONE);
			mlvTool.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.lv_camera).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Example: with bTakeVideo false, tapping camera ends at once with
				// KIND_CAMERA_PHOTO. With bTakeVideo true it shows the tool panel so the user
				// picks photo or video.
				if (!mbTakeVideo) {
					dismiss();
					listener.onCameraKind(KIND_CAMERA_PHOTO);
				} else {
					mlvKind.setVisibility(View.GONE);
					mlvTool.setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.lv_gallery).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCameraKind(KIND_GALLERY);
			}
		});

		findViewById(R.id.lv_video).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCameraKind(KIND_CAMERA_VIDEO);
			}
		});

		findViewById(R.id.lv_photo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCameraKind(KIND_CAMERA_PHOTO);
			}
		});

		findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
	
	public void onBackPressed() {
		cancel();
	}
}
