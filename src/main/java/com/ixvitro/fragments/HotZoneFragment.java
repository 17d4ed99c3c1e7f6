/*
 * Shows a featured user's photo, name and bio, a title, a web page, and a pager of slide pages
 * marked by three dot labels. initialize empties the pager adapter and starts GetHotZoneTask,
 * whose callback fills the views and adds one AlbumFragment per slide URL. Pages advance in two
 * ways: a Timer that fires every five seconds and posts to a main-thread Handler, and each slide's
 * display-end listener, which moves to the next page and wraps around. Whenever a page is
 * selected, that slide is started and every other slide is stopped. Tapping the photo opens the
 * featured user's page once it has been downloaded.
 */
package com.ixvitro.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.GetHotZoneTask;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAFitTextView;
import com.ixvitro.utils.GSAShapeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HotZoneFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    LinearLayout ln_viewpager;
    ADViewFragment.OnADDisplayEndListener onADDisplayEndListener;
    ViewPager mPager;
    ArrayPagerAdapter mAdapter;
    /**
     * Index the timer shows next; the timer runnable and the page listener both write it.
     */
    int currentPage = 0;
    private TextView mTvTitle;
    private GSAFitTextView mTvUserName;
    private TextView mTvDesc;
    private LinearLayout mlvUserPhoto;
    private GSAShapeImageView mIvUserPhoto;
    private TextView tv_dot1, tv_dot2, tv_dot3;
    private WebView mWebView;
    /**
     * Null until the download returns a profile.
     */
    UserProfileEntity mHotUserProfile = null;
    /**
     * Created in onCreateView and cancelled in onDestroyView, so each view has its own timer.
     */
    Timer swipeTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hotzone, container, false);

        mlvUserPhoto = (LinearLayout) rootView.findViewById(R.id.lv_userphoto);
        mIvUserPhoto = (GSAShapeImageView) rootView.findViewById(R.id.v_userphoto);
        mIvUserPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);

        mTvUserName = (GSAFitTextView) rootView.findViewById(R.id.txt_username);
        mTvTitle = (TextView) rootView.findViewById(R.id.txt_title);
        mTvDesc = (TextView) rootView.findViewById(R.id.txt_desc);
        tv_dot1 = (TextView) rootView.findViewById(R.id.tv_dot1);
        tv_dot2 = (TextView) rootView.findViewById(R.id.tv_dot2);
        tv_dot3 = (TextView) rootView.findViewById(R.id.tv_dot3);

        mWebView = (WebView) rootView.findViewById(R.id.webView);

        mPager = (ViewPager) rootView.findViewById(R.id.adview_pager);
        mPager.setSaveEnabled(false);    // its state names slides of the child manager, which a re-added page doesn't have; initialize() loads them again
        // The child fragment manager is used because the slide pages are nested inside this
        // fragment.
        mAdapter = new ArrayPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // This fragment's listener starts and stops slides; the anonymous listener below updates
        // the dots and currentPage.
        mPager.addOnPageChangeListener(this);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Copies the selected page into currentPage, so the timer moves on from a page the
                // user swiped to or a slide advanced to.
                currentPage = mPager.getCurrentItem();

                // Only the first three pages have a dot; the selected dot turns light and the
                // others turn black, and for any later page the default case leaves the colours
                // unchanged.
                switch (position) {
                    case 0:
                        tv_dot1.setTextColor(Color.parseColor("#EEEEEE"));
                        tv_dot2.setTextColor(Color.parseColor("#000000"));
                        tv_dot3.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 1:
                        tv_dot1.setTextColor(Color.parseColor("#000000"));
                        tv_dot2.setTextColor(Color.parseColor("#EEEEEE"));
                        tv_dot3.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 2:
                        tv_dot1.setTextColor(Color.parseColor("#000000"));
                        tv_dot2.setTextColor(Color.parseColor("#000000"));
                        tv_dot3.setTextColor(Color.parseColor("#EEEEEE"));
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                // Wraps to the first page after the last one; with no pages the count is 0, so
                // currentPage is reset to 0.
                if (currentPage == mAdapter.getCount()) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first run is after 100 ms and later runs are every 5000 ms; the timer thread cannot
        // touch views, so it posts to the Handler created here on the main thread.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 100, 5000);

        mlvUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotUserProfile != null)
                {
                    getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, mHotUserProfile);
                }
            }
        });

        onADDisplayEndListener = new ADViewFragment.OnADDisplayEndListener() {

            @Override
            public void onAdDisplayEnded() {
                int preIndex = mPager.getCurrentItem();
                // Wraps at the end: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 moves back to
                // the first slide.
                int newIndex = (preIndex + 1) % mAdapter.getCount();
                mPager.setCurrentItem(newIndex, true);
            }
        };

        // The download runs each time the view is created, so a re-created page fetches its
        // content again.
        initialize();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        swipeTimer.cancel();    // onCreateView starts a new one when the page comes back
        super.onDestroyView();
    }

    public void initialize()
    {
        // Emptying the list first keeps a repeated initialize from appending new slides after the
        // old ones.
        mAdapter.clear();
        downloadFromServer();
    }
    private void downloadFromServer()
    {
        new GetHotZoneTask(getWorkActivity(), true, new GetHotZoneTask.onGetHotZoneListener() {

            @Override
            public void onGetHotZone(UserProfileEntity userProfile, String desc, String video_url, List<String> slides) {

                if (userProfile != null)
                {
                    // A copy is kept for the photo click handler.
                    mHotUserProfile = new UserProfileEntity(userProfile);
                    BitmapHelper.drawImageUrlFromPicasso(getActivity(), ConstData.SERVER_URL + userProfile.getPhotourl(), mIvUserPhoto);
                    mTvUserName.setText(userProfile.getUsername());
                    mTvDesc.setText(userProfile.getBio());
                }
                mTvTitle.setText(desc);
                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebChromeClient(new WebChromeClient());
                // The page address is ConstData.SERVER_URL followed by the returned video_url;
                // JavaScript and a WebChromeClient are set before it loads.
                mWebView.loadUrl(ConstData.SERVER_URL + video_url);
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
                // A null slide list adds no pages; each slide gets the end listener so that
                // finishing it advances the pager.
                for (int i = 0; slides != null && i < slides.size(); i++) {
                    String url = ConstData.SERVER_URL + slides.get(i);
                    AlbumFragment albumFragment = new AlbumFragment();
                    albumFragment.setUrl(url);
                    mAdapter.add(albumFragment);
                    albumFragment.setOnADDisplayEndLListener(onADDisplayEndListener);
                }

                // The pager reports no selection for the page it opens on, so the first slide is
                // started directly here instead of through onPageSelected.
                AlbumFragment firstFragment = (AlbumFragment) mAdapter.getItem(0);

                // No slides means there is no first page to start
                if (firstFragment != null) {
                    firstFragment.start();
                }

                // Called after all slides are added so the pager sees the new count.
                mAdapter.notifyDataSetChanged();
            }
        }).execute();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Every page added in this class is an AlbumFragment, so the cast holds; only the selected
        // index plays.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            AlbumFragment fragment = (AlbumFragment) mAdapter.getItem(i);
            if (i == index) {
                fragment.start();
            } else {
                fragment.stop();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages are held in a plain list and handed out by position; add and clear do not notify the
     * pager, so callers call notifyDataSetChanged themselves.
     */
    public class ArrayPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public ArrayPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A position past the end gives null instead of throwing, which is what the
            // first-slide check relies on when there are no slides.
            return position < fragmentList.size() ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void add(Fragment f) {

            fragmentList.add(f);
        }

        public void clear() {

            fragmentList.clear();
        }
    }
}
