/*
 * Shows one ad slide from szUrl, either as a video in a VideoView or as an image loaded by
 * ImageLoadingTask, and notifies the inherited end listener when the slide is done. setUrl must
 * run before onCreateView, since isVideo parses the URL there. The owner then calls start and
 * stop. Videos end through the completion listener, and images through a daemon Timer that fires
 * after ConstData.IMAGE_SLIDE_PERIOD and posts the callback to the UI thread. The loaded bitmap is
 * cached in adBitmap so later loads are skipped.
 */
package com.ixvitro.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.ImageLoadingTask;

import java.util.Timer;
import java.util.TimerTask;

public class AlbumFragment extends ADViewFragment {
    /**
     * Set when startLoadingTask runs before the views exist, as from onAttach; onCreateView then
     * retries the load.
     */
    boolean doLoadOnCreateView = false;
    Bitmap adBitmap;
    ImageView adImage;
    Timer endTimer;
    ImageLoadingTask loadingTask;
    VideoView videoView;
    String szUrl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_layout, container, false);

        videoView=(VideoView)view.findViewById(R.id.adview_video_video);
        this.videoView.setOnCompletionListener(onCompletionListener);
        this.videoView.setOnPreparedListener(onPreparedListener);
        // Playback starts here only if setUrl has already run; otherwise startVideo does nothing.
        startVideo();
        adImage = (ImageView) view.findViewById(R.id.adview_slide_image);

        if(doLoadOnCreateView){
            startLoadingTask();
        }
        // Only the matching view is made visible, and isVideo needs szUrl to be set by now.
        if(isVideo()) {
            videoView.setVisibility(View.VISIBLE);
        }else{
            adImage.setVisibility(View.VISIBLE);
        }
        return view;
    }
    public void startVideo(){
        if(videoView!=null&&szUrl!=null){
            this.videoView.setOnCompletionListener(onCompletionListener);
            this.videoView.setOnPreparedListener(onPreparedListener);
            MediaController mc= new MediaController(videoView.getContext());
            this.videoView.setMediaController(mc);
            mc.setAnchorView(videoView);
            mc.setMediaPlayer(videoView);
            this.videoView.setVideoURI(Uri.parse(this.szUrl));
            this.videoView.start();
        }
    }
    public void setImage(Bitmap bitmap){
        this.adBitmap=bitmap;

    }
    @Override
    public void onResume() {
        adImage.setImageBitmap(adBitmap);
        super.onResume();

    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Hides the video and ends the slide as soon as playback completes, so videos need no
            // timer.
            AlbumFragment.this.videoView.stopPlayback();
            AlbumFragment.this.videoView.setVisibility(View.INVISIBLE);
            if(onADDisplayEndLListener!=null)  onADDisplayEndLListener.onAdDisplayEnded();
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener= new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    };

    @Override
    public void onPause() {
        // Only the image timer is stopped on pause; video playback is left to stop().
        stopTimer();

        super.onPause();
    }
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so adImage is still null and this call normally just sets
        // doLoadOnCreateView.
        startLoadingTask();
        super.onAttach(activity);
    }

    public void startLoadingTask(){
        // Loads only when nothing is cached and both the activity and the image view exist; an
        // earlier task is cancelled first so one load runs at a time.
        if(adBitmap == null && getActivity() != null && adImage!=null) {
            if (loadingTask != null) {
                loadingTask.cancel(true);
                loadingTask = null;
            }
            loadingTask = new ImageLoadingTask(getActivity(), true, false, adImage, szUrl) {
                @Override
                protected void onPostExecute(Bitmap result) {
                    // Caches the result so later calls to startLoadingTask take the else branch
                    // instead of loading again.
                    adBitmap=result;
                    super.onPostExecute(result);
                }
            };
            loadingTask.execute();

        }else{
            // not ready yet; load once the view is created
            doLoadOnCreateView=true;
        }
    }
    public void startTimer(){
        // Cancelling the old Timer first keeps a restart from firing the end callback twice.
        if ( endTimer != null ) endTimer.cancel();
        startLoadingTask();

        // The daemon timer thread passes the callback to the UI thread through runOnUiThread and
        // skips it if the fragment has no activity by then.
        endTimer = new Timer( true );
        endTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                if ( onADDisplayEndLListener != null && getActivity() != null ) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onADDisplayEndLListener.onAdDisplayEnded();
                        }
                    });
                }
            }
        }, ConstData.IMAGE_SLIDE_PERIOD );

    }
    public void stopTimer(){
        if ( endTimer != null ) {
            endTimer.cancel();
            endTimer = null;
        }
    }
    public void setUrl(String url){
        this.szUrl=url;
    }
    /**
     * Entry point for the owner: videos play, and images start the display timer.
     */
    public void start(){
        if (isVideo()) {
            startVideo();
        } else {
            this.startTimer();
        }
    }

    public void stop(){
        if (!isVideo()) {
            this.stopTimer();

        } else if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public boolean isVideo() {
        // Takes the text from the last '.' onward and compares it case-sensitively. For example,
        // "ad/clip.mp4" gives ".mp4" and counts as a video, while "ad/pic.jpg" and "clip.MP4" are
        // treated as images.
        String extention = this.szUrl.substring(this.szUrl.lastIndexOf('.'));
        if (extention.equals(".mp4") || extention.equals(".3gp"))
            return true;
        else
            return false;
    }

}
