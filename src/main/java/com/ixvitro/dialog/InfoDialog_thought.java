/*
 * Shows one thought post (a circular photo, title, upload time and content text) with a close
 * control and a delete control. Callers fill the fields through the setters before the dialog is
 * first shown, because onCreate copies them into the views only once. Closing and a confirmed
 * delete both write the static ThoughtZoneFragment.flag_close before dismissing: 1 for a close, 0
 * for a delete. A delete is first confirmed in a separate AlertDialog and then runs
 * DeleteThoughtTask for the stored thought id.
 */
package com.ixvitro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.fragments.ThoughtZoneFragment;
import com.ixvitro.tasks.DeleteThoughtTask;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class InfoDialog_thought extends Dialog {

    private GSAShapeImageView mivPhoto  = null;
    private TextView          mtvContent= null;

    /**
     * Fields default to empty strings, so onCreate can set the text and test the photo URL even
     * when a setter was never called.
     */
    private String   mszPhotoUrl  = "";
    private String   mszTitle     = "";
    private String   mszUploadTime= "";
    private String   mszContent   = "";
    private String   mthoughtid   = "";

    /**
     * Kept to build the confirmation AlertDialog and the delete task, which both take the caller's
     * context.
     */
    public Context mcontext;


    public InfoDialog_thought(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; with the transparent
        // ColorDrawable(0) behind it, only the layout's own shapes are visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_info);


        mivPhoto   = (GSAShapeImageView) findViewById(R.id.iv_photo );
        mivPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
        // An empty URL skips loading and leaves the view with whatever the layout provides.
        if( !mszPhotoUrl.isEmpty() ){
            BitmapHelper.drawImageUrlFromPicasso(getContext(), mszPhotoUrl, mivPhoto);
        }


        TextView tvTitle      = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mszTitle);

        final TextView  tvUploadTime = (TextView) findViewById(R.id.tv_uploadtime);
        tvUploadTime.setText(mszUploadTime);

        mtvContent = (TextView) findViewById(R.id.tv_content);
        mtvContent.setText(mszContent);

        findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 marks a plain close, as opposed to the 0 set after a confirmed
                // delete.
                ThoughtZoneFragment.flag_close = 1;
                dismiss();

            }
        });

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is a separate AlertDialog on mcontext; "No" passes a null
                // listener, so it only closes the prompt and this dialog stays open.
                new AlertDialog.Builder(mcontext)
                        .setTitle("The Zones")
                        .setMessage("Are you sure you want to delete this post?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i)
                                    {
                                        // This dialog is dismissed before the task starts, so the
                                        // post view is already gone while DeleteThoughtTask runs
                                        // for mthoughtid.
                                        ThoughtZoneFragment.flag_close = 0;
                                        dismiss();
                                        new DeleteThoughtTask(mcontext, mthoughtid,
                                                true, new DeleteThoughtTask.onDeleteThoughtListener() {
                                            @Override
                                            public void onDeleteThoughtZone(boolean bSuc)
                                            {
                                            }
                                        }).execute();
                                    }

                                }).setNegativeButton("No", null)
                        .setCancelable(true).show();
            }
        });


        // Runs after mtvContent already holds the plain text, so MyUtils.setHashTags gets the
        // shown content together with this dialog and the view.
        if( mszContent != null) {
            MyUtils.setHashTags(this.getContext(), this, mszContent, mtvContent);
        }

    }

    /**
     * Back always cancels here, whatever the cancelable setting is.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    public void setPhotoUrl(String  url){
        this.mszPhotoUrl = url;
    }

    /**
     * The parameter is a String, so this overloads rather than overrides
     * Dialog.setTitle(CharSequence); it only stores the text for tv_title and never touches the
     * window title.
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

    public void setthoughtid(String thoughtid){
        this.mthoughtid = thoughtid;
    }
}
