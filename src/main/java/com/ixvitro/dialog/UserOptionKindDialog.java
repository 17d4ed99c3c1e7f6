/*
 * Shows a small transparent dialog with report, block and close choices, and reports the pick
 * through onUserOptionKindListener: true for report, false for block. Close and the back key
 * cancel the dialog without calling the listener.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvitro.R;

public class UserOptionKindDialog extends Dialog {
    public static final int KIND_CAMERA_PHOTO = 1;
    public static final int KIND_CAMERA_VIDEO = 3;
    public static final int KIND_GALLERY = 2;

    /**
     * bReport is the only value passed back, so the listener can tell only two outcomes apart.
     */
    public interface onUserOptionKindListener {
        public void onUserOptionKind(boolean bReport);
    }

    onUserOptionKindListener listener = null;

    private boolean mbReport = false;

    private View mlvUserOption;

    public UserOptionKindDialog(Context context, onUserOptionKindListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_useroption_kind);

        mlvUserOption = findViewById(R.id.lv_useroption_kind);

        findViewById(R.id.lv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the listener; this requires the listener given to
                // the constructor to be non-null.
                UserOptionKindDialog.this.dismiss();
                UserOptionKindDialog.this.listener.onUserOptionKind(true);
            }
        });
        findViewById(R.id.lv_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOptionKindDialog.this.dismiss();
                UserOptionKindDialog.this.listener.onUserOptionKind(false);
            }
        });
        findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels rather than dismisses, matching onBackPressed, and makes no listener
                // call.
                UserOptionKindDialog.this.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
