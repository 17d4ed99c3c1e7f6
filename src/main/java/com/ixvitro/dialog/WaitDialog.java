/*
 * The spinner dialog ignores back presses and outside taps, so whoever shows it must dismiss it.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Borderless, transparent spinner shown while a request runs.
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
