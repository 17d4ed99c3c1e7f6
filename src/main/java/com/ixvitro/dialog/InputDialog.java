/*
 * Full-screen compose dialog that previews a picked media file (video or image) and takes caption
 * text, with autocomplete over followed users and hashtags. OK hands the caption to
 * onOKButtonListener and dismisses. Cancel works only once WorkActivity.img_upload_suc is 1; a
 * CountDownTimer polls that flag every 200 ms to restyle the cancel button, running from onCreate
 * until onStop. Back press resets the shared flag to 0. Play and pause go through the MediaPlayer
 * that the VideoView hands over when it is prepared.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SpaceTokenizer;
import com.ixvitro.utils.ActionMultiAutoCompleteTextView;
import com.ixvitro.utils.MyUtils;

public class InputDialog extends Dialog {
    public interface onOKButtonListener {
        public void onOKButton(String szInput);
    }

    public interface onCancelButtonListener{
        public void onCancelButton();
    }

    MediaController mediaController;
    private Uri  mFileUri = null;
    private ImageView im_uploadImage;
    private RelativeLayout rl_play_pause;
    private VideoView vv_uploadVideo;
    onOKButtonListener listener = null;
    onCancelButtonListener can_listener = null;
    private EditText mevInput;
    LinearLayout lv_cancel;
    TextView tv_cancel;
    private MultiAutoCompleteTextView mevInput_multi;
    private String   mszInput = "";
    Context con;

    /**
     * The Uri is dereferenced in onCreate (toString) to choose between video and image preview;
     * szInput seeds both text fields.
     */
    public InputDialog(Uri Uri, Context context, String szInput,
            onOKButtonListener listener, onCancelButtonListener onCancelButton_listener) {
        super(context);
        this.listener = listener;
        this.can_listener = onCancelButton_listener;
        this.mFileUri = Uri;
        this.mszInput = szInput;
        con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_input);
        // Fills the whole screen, and the soft keyboard starts hidden until the user taps a field.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mevInput = (EditText) findViewById(R.id.ev_message);
        rl_play_pause = (RelativeLayout) findViewById(R.id.rl_play_pause);
        im_uploadImage = (ImageView)findViewById(R.id.im_uploadImage);
        vv_uploadVideo = (VideoView)findViewById(R.id.vv_uploadVideo);
        mevInput_multi = (ActionMultiAutoCompleteTextView) findViewById(R.id.ev_multi_message);
        lv_cancel = (LinearLayout)findViewById(R.id.lv_cancel);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);

        // A null event means the callback came from the soft keyboard's action button rather than
        // a hardware key, and Done then presses OK. Returning true consumes every action,
        // including ones that do nothing here.
        mevInput_multi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        findViewById(R.id.lv_ok).performClick();
                    }
                }
                return true;
            }
        });

        // Light grey shows cancel as disabled until the upload flag turns 1.
        tv_cancel.setTextColor(Color.parseColor("#DDDDDD"));

        // Polls the upload state and enables the cancel button once the upload has succeeded.
        mTimer = new CountDownTimer(120000, 200) {

            // 120000 ms in 200 ms steps gives about 600 ticks, so the flag is checked for two
            // minutes; every tick after success re-applies the same style.
            public void onTick(long millisUntilFinished) {
                if (WorkActivity.img_upload_suc == 1){
                    lv_cancel.setBackgroundResource(R.drawable.cancel_button_style);
                    tv_cancel.setTextColor(Color.parseColor("#000000"));
                }
            }

            // After two minutes the polling ends, and a later upload success no longer restyles
            // the button, though the click handler still reads the flag directly.
            public void onFinish() {

            }
        }.start();

        // Both the plain EditText and the autocomplete field get the seed text, but OK reads only
        // the autocomplete field.
        mevInput.setText(mszInput);
        mevInput_multi.setText(mszInput);

        // Suggestions appear once two characters of a token are typed.
        mevInput_multi.setThreshold(2);
        rl_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer == null)     // the video is not prepared (yet): nothing to play or pause
                    return;
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                }
                else {
                    mediaPlayer.start();
                }
            }
        });
            // Any URI whose string contains "mp4" anywhere takes the video branch: ".../clip.mp4"
            // shows the VideoView and the play/pause overlay, while ".../photo.jpg" shows the
            // ImageView.
            if (mFileUri.toString().contains("mp4")) {
                vv_uploadVideo.setVisibility(View.VISIBLE);
                im_uploadImage.setVisibility(View.GONE);
                rl_play_pause.setVisibility(View.VISIBLE);

                vv_uploadVideo.setVideoURI(mFileUri);
                // Start is requested right after the URI is set; mediaPlayer stays null until
                // onPrepared, which the play/pause handler checks.
                vv_uploadVideo.start();
                mediaController = new MediaController(con);
                mediaController.setMediaPlayer(vv_uploadVideo);
                vv_uploadVideo.setMediaController(mediaController);
                vv_uploadVideo.requestFocus();
                vv_uploadVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Captured so the overlay can pause and resume the same player that the
                        // VideoView uses.
                        mediaPlayer = mp;
                        mediaPlayer.setLooping(false);
                    }
                });
            } else {
                rl_play_pause.setVisibility(View.GONE);
                vv_uploadVideo.setVisibility(View.GONE);
                im_uploadImage.setVisibility(View.VISIBLE);
                im_uploadImage.setImageURI(mFileUri);
            }

        // Every hashtag gets a "#" prefix, so "sunset" becomes "#sunset", and MyUtils.join merges
        // these with follwoing_users into one suggestion array.
        int i= 0;
       String [] h = new String[ConstData.hastag.length];
        for (i = 0; i < ConstData.hastag.length; i++) {
            h[i]= ("#" + ConstData.hastag[i]);
        }
        String [] str;
        str = MyUtils.join(ConstData.follwoing_users, h);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(con, android.R.layout.simple_dropdown_item_1line,str);
        mevInput_multi.setAdapter(adapter);
        // Tokens are split by SpaceTokenizer, so suggestions apply to each token rather than to
        // the whole text.
        mevInput_multi.setTokenizer(new SpaceTokenizer());


        findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the upload flag is 1; after that the dialog cancels and
                // can_listener is told.
                if(WorkActivity.img_upload_suc == 1) {
                    cancel();
                    can_listener.onCancelButton();

                }
            }
        });

        findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The caption is stored so that getInputString returns it after OK.
                mszInput = mevInput_multi.getText().toString();

                listener.onOKButton(mszInput);
                dismiss();
            }
        });

    }

    /**
     * Set only in onPrepared, so null means no video player is ready.
     */
    private MediaPlayer mediaPlayer;
    private CountDownTimer mTimer;

    @Override
    protected void onStop() {
        mTimer.cancel();    // a dismissed dialog needs no more polling
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        cancel();
        // The flag is reset after cancelling, so the next InputDialog starts with cancel disabled.
        WorkActivity.img_upload_suc = 0;
    }

    /**
     * Only changes the shown text if called before the first show, because onCreate copies
     * mszInput into the fields once.
     */
    public void setInputString(String Input){
        this.mszInput = Input;

    }

    public String getInputString(){
        return this.mszInput;
    }
}
