/*
 * Shows a post's circular photo, title, upload time and content, and asks for confirmation. OK
 * calls onOKButtonListener and then dismisses, while cancel dismisses without calling it. The
 * setters must run before the first show, because onCreate copies the fields into the views once.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class RethoughtDialog extends Dialog {

    public interface onOKButtonListener {
        public void onOKButton();
    }

    /**
     * Must be non-null, because the OK handler calls it without a check.
     */
    onOKButtonListener listener = null;

    private GSAShapeImageView mivPhoto  = null;
    private String            mszPhotoUrl  = "";
    private String            mszTitle     = "";
    private String            mszUploadTime= "";
    private String            mszContent   = "";

    public RethoughtDialog(Context context, onOKButtonListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_rethought);

        mivPhoto   = (GSAShapeImageView) findViewById(R.id.iv_photo );
        mivPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
        // An empty URL skips loading and leaves the layout's default image.
        if( !mszPhotoUrl.isEmpty() ){
            BitmapHelper.drawImageUrlFromPicasso(getContext(), mszPhotoUrl, mivPhoto);
        }


        TextView tvTitle      = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mszTitle);

        TextView tvUploadTime = (TextView) findViewById(R.id.tv_uploadtime);
        tvUploadTime.setText(mszUploadTime);

        TextView tvContent  = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(mszContent);

        // The listener runs before dismiss, so it fires while the dialog is still showing.
        findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKButton();
                dismiss();
            }
        });

        // Runs after tv_content holds the plain text; setHashTags gets that same view, looked up
        // again.
        if( mszContent != null){

            MyUtils.setHashTags(this.getContext(),this,mszContent,(TextView) findViewById(R.id.tv_content));
        }

        findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dismiss rather than cancel, so no cancel listener runs here, while back
                // press does cancel.
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    public void setPhotoUrl(String  url){
        this.mszPhotoUrl = url;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String parameter and only stores the text for
     * tv_title.
     */
    public void setTitle(String title){
        this.mszTitle = title;
    }

    public void setUploadTime(String upt){
        this.mszUploadTime = upt;
    }

    public void setContent(String content){
        this.mszContent = content;
    }
}
