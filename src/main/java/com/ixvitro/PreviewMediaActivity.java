/*
 * Shows a photo or a video named by intent extras. For a video, the thumbnail is loaded into the
 * ImageView as a placeholder, and the placeholder is hidden once the VideoView reports it is
 * prepared. Without a thumbUrl the ImageView is hidden at once. A photo url goes straight to
 * Picasso.
 */
package com.ixvitro;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixvitro.model.ConstData;
import com.ixvitro.utils.BitmapHelper;

/**
 * Full-screen viewer of a photo or a video; extras "url" (absolute), "isVideo", optional "thumbUrl" (server-relative)
 */
public class PreviewMediaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_media);

        String szUrl = getIntent().getStringExtra("url");
        String szThumbUrl = getIntent().getStringExtra("thumbUrl");
        final ImageView ivPreview = (ImageView) findViewById(R.id.iv_preview);

        if (getIntent().getBooleanExtra("isVideo", false)) {
            if (szThumbUrl != null) {
                // Only the thumbnail gets SERVER_URL prepended; the video url is used exactly as
                // passed.
                BitmapHelper.drawImageUrlFromPicasso(this, ConstData.SERVER_URL + szThumbUrl, ivPreview);
            } else {
                ivPreview.setVisibility(View.GONE);
            }

            VideoView vvPreview = (VideoView) findViewById(R.id.vv_preview);
            vvPreview.setVisibility(View.VISIBLE);
            vvPreview.setMediaController(new MediaController(this));
            // Removes the placeholder when playback can begin, so it no longer covers the video.
            vvPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ivPreview.setVisibility(View.GONE);
                }
            });
            vvPreview.setVideoURI(Uri.parse(szUrl));
            // start is called right after the URI is set; VideoView plays once preparation
            // completes.
            vvPreview.start();
        } else {
            BitmapHelper.drawImageUrlFromPicasso(this, szUrl, ivPreview);
        }
    }

    public void onClickCloseButton(View view) {
        finish();
    }
}
