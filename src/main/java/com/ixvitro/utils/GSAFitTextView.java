/*
 * Shrinks a TextView's text so it fits its width on one line, recomputing whenever the size or the
 * text changes. The size never grows past the size set at construction.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size so its text fits the width on one line.
 */
public class GSAFitTextView extends TextView {
	private final float mfMaxTextSize;
	private final Paint mMeasurePaint = new Paint();

	public GSAFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size from the layout attributes is the upper bound the text can never exceed.
		mfMaxTextSize = getTextSize();
	}

	private void fitText() {
		int nAvailable = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is zero, so fitting waits for onSizeChanged.
		if (nAvailable <= 0)
			return;
		// Measuring at the maximum size, not the current one, keeps each result independent of any
		// earlier shrink.
		mMeasurePaint.set(getPaint());
		mMeasurePaint.setTextSize(mfMaxTextSize);
		float fTextWidth = mMeasurePaint.measureText(getText().toString());
		// For example, with 200px available and text measuring 250px at a 40px maximum, the size
		// becomes 40 × 200 / 250 = 32px.
		float fSize = fTextWidth > nAvailable ? mfMaxTextSize * nAvailable / fTextWidth : mfMaxTextSize;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText();
	}
}
