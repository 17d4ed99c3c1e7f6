/*
 * An ImageView that by default sizes itself to a fixed 5:4 width-to-height ratio and can paint a
 * video marker bitmap centered over its image.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvitro.R;

public class GSAImageView extends ImageView {
	private boolean bShowVideoMark = false;
	/**
	 * Auto-scaling stays on unless setAutoScale(false) is called; the video mark is off until
	 * setVideoMark(true).
	 */
	private boolean bAutoScale = true;
	
	public GSAImageView(Context context) {
		super(context);
	}
	
	public GSAImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GSAImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (bAutoScale == false) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else {
			// Height follows width and ignores the height spec, so a 500 px wide slot measures 500
			// x 400.
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int)(width * 0.8f);
			setMeasuredDimension(width, height);
		}
	}
	
	public void setVideoMark (boolean bShowVideoMark) {
		this.bShowVideoMark = bShowVideoMark;
	}
	
	public void setAutoScale (boolean bAutoScale) {
		this.bAutoScale = bAutoScale;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (bShowVideoMark) {
			Paint paint = new Paint(); 
			paint.setAntiAlias(true); 
			// The marker is decoded from resources again on every draw while the flag is set.
			Bitmap bmpMark = BitmapFactory.decodeResource(getResources(), R.drawable.video_mark);

			// The marker fits half the shorter side. For a 400x300 view, size is 150; a 64x64 mark
			// compares 400/300=1 with 64/64=1, takes the else branch, and is drawn 150x150 at left
			// 125, top 75.
			int size = Math.min(getWidth(), getHeight()) / 2;
			int width, height;
			if (getWidth()/getHeight() > bmpMark.getWidth()/bmpMark.getHeight()) {
				height = size;
				width = size * bmpMark.getWidth()/bmpMark.getHeight();
			}
			else {
				width = size;
				height = size * bmpMark.getHeight()/bmpMark.getWidth();
			}
			int left = (getWidth() - width)/2;
			int top  = (getHeight() - height)/2;
			
			
			Rect rcSrc = new Rect(0, 0, bmpMark.getWidth(), bmpMark.getHeight());
			Rect rcDst = new Rect(left, top, left + width, top + height);
			canvas.drawBitmap(bmpMark, rcSrc, rcDst, paint);
		}
		return;
	}
}
