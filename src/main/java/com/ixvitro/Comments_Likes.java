/*
 * Shows a post's media above a two-page pager of comments and likes. onCreate registers the
 * activity with the application, copies the like and comment counts from the two dialogs' adapters
 * into static fields, and reads the media URL and video flag from the launching intent. It then
 * loads the media into either a plain ImageView or a GSAImageView. Tab button taps and swipes keep
 * the pager page and the button backgrounds in step. Tapping the media opens PreviewMediaActivity
 * with the same URL and flag.
 */
package com.ixvitro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.fragments.CommentsFragment;
import com.ixvitro.fragments.LikesFragment;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAImageView;

public class Comments_Likes extends AppCompatActivity {
    /**
     * Static, so other classes can read these counts; both are overwritten from the dialog
     * adapters every time this activity is created.
     */
    public static int like_count = 0;
    public static int comment_count = 0;

    ViewPager viewPager;
    Button bt_comments;
    Button bt_likes;
    /**
     * Read from the same "isVideo" extra as mbVideo, but boxed; it only chooses the picture's
     * scale type.
     */
    Boolean kind;
    LinearLayout ln_tabs;
    LinearLayout ln_singletab;
    ImageView im_comment_pic;

    GSAImageView im_vid;

    boolean mbVideo;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_and_likes);
        final TheZoneApplication theApp = (TheZoneApplication)this.getApplication();
        theApp.setComments_likes(this);
        like_count = LikeZoneDialog.newLAdapter.getCount();     // the lists of the dialogs the post row opened first
        comment_count = CommentZoneDialog.newAdapter.getCount();

        Bundle extras;

        // An exception while reading extras is printed and swallowed, leaving mUrl at its ""
        // initialiser and mbVideo false, so the picture branch below is taken.
        try {
            extras  = getIntent().getExtras();
            kind    = extras.getBoolean("isVideo");
            mUrl    = getIntent().getStringExtra("url");
            mbVideo = getIntent().getBooleanExtra("isVideo", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager= (ViewPager) findViewById(R.id.mpager);
        bt_comments = (Button) findViewById(R.id.bt_comments);
        bt_likes = (Button) findViewById(R.id.bt_likes);
        ln_tabs = (LinearLayout) findViewById(R.id.ln_tabs);
        ln_singletab = (LinearLayout) findViewById(R.id.ln_singletab);


        im_vid = (GSAImageView) findViewById(R.id.im_comment_pic_vid);
        im_comment_pic = (ImageView) findViewById(R.id.im_comment_pic);


        // Page 0 is comments and page 1 is likes, the same indices onPageSelected and
        // onButtonClick rely on.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        // The single-tab header is shown only when tempPost is non-null; otherwise the two-tab
        // header is shown.
        if (tempPost != null) {
            ln_tabs.setVisibility(View.GONE);
            ln_singletab.setVisibility(View.VISIBLE);

        } else {
            ln_singletab.setVisibility(View.GONE);
            ln_tabs.setVisibility(View.VISIBLE);
        }

        // Exactly one of the two image views is made visible, and only that one receives the
        // Picasso load of mUrl.
        if (!mbVideo){
            im_comment_pic.setVisibility(View.VISIBLE);
            im_vid.setVisibility(View.GONE);
            BitmapHelper.drawImageUrlFromPicasso(this, mUrl, im_comment_pic);

        }
        else {
            im_comment_pic.setVisibility(View.GONE);
            im_vid.setVisibility(View.VISIBLE);
            BitmapHelper.drawImageUrlFromPicasso(this, mUrl, im_vid);
        }

        // True gives CENTER_INSIDE, which fits the whole image inside the view without cropping;
        // false gives CENTER_CROP, which fills the view and trims the overflow.
        if (kind)
        im_comment_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else
            im_comment_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Only pages 0 and 1 exist, so each selection swaps the active and inactive drawables
            // on both buttons.
            public void onPageSelected(int position) {
                if (position == 0 ) {
                    bt_comments.setBackground(getResources().getDrawable(R.drawable.comment_active));
                    bt_likes.setBackground(getResources().getDrawable(R.drawable.like_inactive));
                }
                if (position == 1 ) {
                    bt_comments.setBackground(getResources().getDrawable(R.drawable.comment_inactive));
                    bt_likes.setBackground(getResources().getDrawable(R.drawable.like_active));
                }
            }
        });
    }

    /**
     * The clicked view's tag must hold a page index as text. For example, a tag of "1" moves to
     * the likes page, while a non-numeric tag throws NumberFormatException.
     */
    public void onButtonClick(final View view)
    {
        viewPager.setCurrentItem(Integer.parseInt(view.getTag().toString()));
    }

    public void onBackClick(View view)
    {
        finish();

    }

    /**
     * getItem builds a new fragment each time it is called. FragmentPagerAdapter reuses fragments
     * it has already added to the manager, so in practice each page is built once.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int index) {
            // Indices other than 0 and 1 yield null; a getCount of 2 keeps the pager from
            // requesting them.
            Fragment fragment = null;
            switch (index) {

                case 0:
                    fragment = new CommentsFragment();
                    break;
                case 1:
                    fragment = new LikesFragment();

                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Stays empty until onCreate reads the "url" extra; onImageClick forwards whatever value it
     * holds.
     */
    String mUrl = "";

    public void onImageClick(View view) {
        Intent intent = new Intent(this, PreviewMediaActivity.class);
        intent.putExtra("url", mUrl);
        intent.putExtra("isVideo", mbVideo);
        startActivity(intent);

    }

    String tempPost = null;


}
