package com.ixvitro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

/**
 * A multi-line MultiAutoCompleteTextView that still offers the keyboard's action (Done) key,
 * which multi-line fields normally replace with Enter.
 */
public class ActionMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

	public ActionMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		return connection;
	}
}
