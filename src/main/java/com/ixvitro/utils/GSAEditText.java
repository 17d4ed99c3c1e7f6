package com.ixvitro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The EditText of the GSA widget family, used on the profile form. */
public class GSAEditText extends EditText {

	public GSAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
