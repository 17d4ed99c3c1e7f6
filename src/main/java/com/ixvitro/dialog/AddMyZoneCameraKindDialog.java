/*
 * Walks the user through a two-step choice of whether an addition is permanent or temporary and
 * which media source to use, then reports the result once through onAddMyZoneCameraKindListener.
 * onCreate wires click handlers that swap three panels. The first panel records permanent or
 * temporary in mbPermanent. Permanent leads to a camera-or-gallery panel, while camera or
 * temporary both lead to a photo-or-video panel. Each final choice dismisses the dialog and then
 * calls the listener with the stored flag and one of the KIND constants; close and back cancel
 * without calling it.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvitro.R;

public class AddMyZoneCameraKindDialog extends Dialog {
	public static final int KIND_CAMERA_PHOTO = 1;
	public static final int KIND_GALLERY = 2;
	public static final int KIND_CAMERA_VIDEO = 3;
	
	onAddMyZoneCameraKindListener listener = null;
	
	private View mlvMyZoneKind = null;
	private View mlvKind = null;
	private View mlvTool = null;

	/**
	 * Set only by the first panel and read when a final choice fires, so the callback always
	 * carries the most recent permanent or temporary tap.
	 */
	private boolean mbPermanent = false;
	
	public interface onAddMyZoneCameraKindListener {
		void onAddMyZoneCameraKind(boolean bPermanent, int nKind);
	}
	
	public AddMyZoneCameraKindDialog(Context context, onAddMyZoneCameraKindListener listener) {
		super(context);
		
		this.listener = listener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView. The transparent
		// background lets the layout's own shape show instead of the default dialog frame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_camera_kind_myzone);

		mlvMyZoneKind = findViewById(R.id.lv_myzone_kind);
		mlvKind = findViewById(R.id.lv_kind);
		mlvTool = findViewById(R.id.lv_tool);

		findViewById(R.id.lv_permanent).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mlvMyZoneKind.setVisibility(View.GONE);
				mlvKind.setVisibility(View.VISIBLE);
				mbPermanent = true;
			}
		});
		
		findViewById(R.id.lv_temporary).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mlvMyZoneKind.setVisibility(View.GONE);
				// Temporary skips the camera-or-gallery panel, so a temporary choice can only end
				// as photo or video, never gallery.
				mlvTool.setVisibility(View.VISIBLE);
				mbPermanent = false;
			}
		});
		
		findViewById(R.id.lv_camera).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mlvKind.setVisibility(View.GONE);
				mlvTool.setVisibility(View.VISIBLE);
			}
		});
		
		findViewById(R.id.lv_gallery).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs. The listener is not
				// null-checked, so the constructor has to receive one.
				dismiss();
				listener.onAddMyZoneCameraKind(mbPermanent, KIND_GALLERY);
			}
		});

		findViewById(R.id.lv_video).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onAddMyZoneCameraKind(mbPermanent, KIND_CAMERA_VIDEO);
			}
		});

		findViewById(R.id.lv_photo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onAddMyZoneCameraKind(mbPermanent, KIND_CAMERA_PHOTO);
			}
		});

		findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without any kind callback, and back does the same.
				cancel();
			}
		});
	}
	
	public void onBackPressed() {
		cancel();
	}
}
