/*
 * Clips the image to a circle or a diamond inscribed in the view, then strokes the same shape as a
 * translucent white border. setBorderType and setBorderWidth redraw at once; the width is given in
 * dp and stored in pixels.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a circle or a diamond, with an optional border.
 */
public class GSAShapeImageView extends ImageView {
	public enum BorderType {
		eBorderType_Circle,
		eBorderType_Diamond
	};

	private BorderType meBorderType = BorderType.eBorderType_Circle;
	/**
	 * The default border is 1dp, converted to pixels for the screen density.
	 */
	private int mnBorderWidth = (int) (1 * getResources().getDisplayMetrics().density);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mShape = new Path();

	public GSAShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.argb(0x50, 0xff, 0xff, 0xff));
	}

	public void setBorderType(BorderType eType) {
		meBorderType = eType;
		invalidate();
	}

	public void setBorderWidth(int nBorderWidth) {
		mnBorderWidth = (int) (nBorderWidth * getResources().getDisplayMetrics().density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the border stays inside the view; in a 100×80
		// view with a 2px border, cx is 50, cy is 40 and r is 39.
		float r = Math.min(cx, cy) - mnBorderWidth / 2f;
		mShape.reset();
		if (meBorderType == BorderType.eBorderType_Diamond) {
			mShape.moveTo(cx, cy - r);
			mShape.lineTo(cx + r, cy);
			mShape.lineTo(cx, cy + r);
			mShape.lineTo(cx - r, cy);
			mShape.close();
		} else {
			mShape.addCircle(cx, cy, r, Path.Direction.CW);
		}

		// Saving and restoring limits the clip to the picture, so the border drawn afterwards is
		// not clipped.
		canvas.save();
		canvas.clipPath(mShape);
		super.onDraw(canvas);
		canvas.restore();

		// A width of zero draws no border at all.
		if (mnBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mnBorderWidth);
			canvas.drawPath(mShape, mBorderPaint);
		}
	}
}
