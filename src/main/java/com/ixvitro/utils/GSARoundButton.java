/*
 * A Button that draws its own filled rounded rectangle, outline and text, with the text sized to
 * the view and a stronger fill while a finger is down. The touch listener sets or clears the
 * pressed flag and asks for a redraw. onDraw reads that flag, the corner type and the colors, then
 * clears the flag. The preset style methods pair a label resource with a color set, and
 * isFollowingButtonStyle tests for that exact pairing.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixvitro.R;

public class GSARoundButton extends Button implements View.OnTouchListener 
{
	/**
	 * Selects which corners are rounded: all of them, only the left pair, or only the right pair.
	 */
	public enum RoundButtonType {
		eRoundButtonType_RoundAll,
		eRoundButtonType_RoundLeft,
		eRoundButtonType_RoundRight
	};
	
	private RoundButtonType			meRoundButtonType = RoundButtonType.eRoundButtonType_RoundAll;
	/**
	 * Set on touch down; cleared on up, on cancel, and at the end of every onDraw.
	 */
	private boolean					mbPressed = false;
	/**
	 * Pixels derived from 5 dp, but setRoundGap replaces it with a raw pixel value.
	 */
	private int				        mnRoundGap = (int)(5 * getResources().getDisplayMetrics().density);   //corner radius of rounded rect
	/**
	 * 1 dp in pixels; setBorderWidth takes dp and converts them the same way.
	 */
	private int						mnBorderWidth = (int)(1 * getResources().getDisplayMetrics().density);
	private int						mNormalBackColor;
	private int						mPressedBackColor;
	private int						mBorderColor;
	
	/**
	 * The only constructor that does not chain; it sets the same default colors as the
	 * three-argument one and setDefaultColorStyle.
	 */
	public GSARoundButton(Context context) {
		super(context);
		mNormalBackColor = Color.argb (0x1e, 0xff, 0xff, 0xff);
		mPressedBackColor = Color.argb (0x50, 0xff, 0xff, 0xff);
		mBorderColor = Color.argb(0x50, 0xff, 0xff, 0xff);
		setOnTouchListener(this);
	}
	
	public GSARoundButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GSARoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mNormalBackColor = Color.argb (0x1e, 0xff, 0xff, 0xff);
		mPressedBackColor = Color.argb (0x50, 0xff, 0xff, 0xff);
		mBorderColor = Color.argb(0x50, 0xff, 0xff, 0xff);
		setOnTouchListener(this);
	}
	
	public void setDefaultColorStyle () {
		mNormalBackColor = Color.argb (0x1e, 0xff, 0xff, 0xff);
		mPressedBackColor = Color.argb (0x50, 0xff, 0xff, 0xff);
		mBorderColor = Color.argb(0x50, 0xff, 0xff, 0xff);
		invalidate();
	}
	
	public void setFollowersButtonStyle () {
		setText(R.string.followers_title);
		setDefaultColorStyle();
	}
	
	public void setFollowingButtonStyle () {
		setText(R.string.following_title);
		setBackColor(getResources().getColor(R.color.following_normal),
				getResources().getColor(R.color.following_pressed));
	}
	
	public void setRequestButtonStyle () {
		setText(R.string.pending_title);
		setDefaultColorStyle();
	}
	
	/**
	 * True only when the label is the following string and both fill colors equal the following
	 * colors; matching text alone is not enough.
	 */
	public boolean isFollowingButtonStyle () {
		return (getResources().getString(R.string.following_title).equals(getText().toString()) 
				&& mNormalBackColor==getResources().getColor(R.color.following_normal)
				&& mPressedBackColor==getResources().getColor(R.color.following_pressed));
	}
	
	public void setRoundButtonType (RoundButtonType eType) {
		meRoundButtonType = eType;
		invalidate();
	}
	
	public void setBorderWidth (int nBorderWidth) {
		mnBorderWidth = (int)(nBorderWidth * getResources().getDisplayMetrics().density);
		invalidate();
	}
	
	public void setRoundGap (int nRoundGap) {
		mnRoundGap = nRoundGap;
		invalidate();
	}
	
	public void setBackColor (int normalBackColor, int pressedBackColor) {
		mNormalBackColor = normalBackColor;
		mPressedBackColor = pressedBackColor;
		invalidate();
	}
	
	/**
	 * There is no invalidate here, so the new color appears at the next redraw.
	 */
	public void setBorderColor (int borderColor) {
		mBorderColor = borderColor;
	}
	
	/**
	 * super.onDraw is never called, so Button's own text rendering is replaced entirely by the
	 * drawing below.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		RectF rc = new RectF(1, 1, getWidth()-1, getHeight()-1);
		rc.intersects(mnBorderWidth/2, mnBorderWidth/2, mnBorderWidth/2, mnBorderWidth/2);
		switch (meRoundButtonType) {
		case eRoundButtonType_RoundLeft:
			// RoundLeft pushes the right edge one radius past the view, so the right-hand corners
			// fall outside the drawn area and that side looks square; RoundRight does the mirror
			// on the left.
			rc.right += mnRoundGap;
			break;
			
		case eRoundButtonType_RoundRight:
			rc.left -= mnRoundGap;
			break;
			
		default:
			break;
		}
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor (mbPressed ? mPressedBackColor : mNormalBackColor);
		// Fill and stroke use the same rect and radius, so the border traces the edge of the fill.
		canvas.drawRoundRect(rc, mnRoundGap, mnRoundGap, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mnBorderWidth);
		paint.setColor (mBorderColor);
		canvas.drawRoundRect(rc, mnRoundGap, mnRoundGap, paint);
		
		Paint paintText = new Paint();
		String szText = getText().toString();
		// Text starts at half the view height and shrinks only when its width passes 80% of the
		// view. Height 40 gives size 20; a 150 px label on a 100 px button is scaled to 20*80/150,
		// about 10.7.
		float fTextSize = getHeight()/2;
		paintText.setTextSize(fTextSize);
		Rect rcText = new Rect();
		paintText.getTextBounds(szText, 0, szText.length(), rcText);
		if (rcText.width() > getWidth()*0.8f)
			fTextSize = fTextSize*getWidth()*0.8f/rcText.width();
		paintText.setTextSize(fTextSize);
		paintText.getTextBounds(szText, 0, szText.length(), rcText);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setColor(getCurrentTextColor());
		paintText.setAntiAlias(true); 
		// Bounds are measured again at the final size; y = (h - textHeight)/2 - top centers the
		// text box vertically. For example h 40, top -10 and height 12 put the baseline at 24.
		canvas.drawText(szText, getWidth()/2, (getHeight()-rcText.height())/2-rcText.top, paintText);
		
		// The pressed fill lasts only for this one draw.
		mbPressed = false;
		return;
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}
	
	/**
	 * Returning false leaves the event unconsumed, so Button's own touch handling and click
	 * listeners still run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN: 
				mbPressed = true; 
				invalidate(); 
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: 
				mbPressed = false; 
				invalidate(); 
				break;
				
			default:
				break;
		}
		return false;
	}
}
