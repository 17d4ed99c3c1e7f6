/*
 * Search page fragment that pages between trending users and trending hashtags. onCreateView
 * inflates the layout and attaches a two-page pager backed by the child fragment manager. The two
 * buttons jump to a page, and each page change restyles both buttons, reusing the comment and like
 * tab drawables.
 */
package com.ixvitro;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvitro.fragments.BaseFragment;
import com.ixvitro.fragments.TrendingHashtagsFragment;
import com.ixvitro.fragments.TrendingUsersFragment;

public class NewSearchPage extends BaseFragment {
    ViewPager pager_trending;
    Button bt_trendingusers;
    Button bt_trendinghashtags;

    /**
     * onAttach runs before onCreateView, so on first attach pager_trending is still null; the
     * resulting exception is ignored, and the adapter is set in onCreateView instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            pager_trending.setAdapter(new PagerAdapter(getChildFragmentManager()));

        } catch (Exception ignored) {
        }
    }

    public static String searched_item = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.newsearchpage, container, false);

        pager_trending = (ViewPager) rootview.findViewById(R.id.pager_trending);
        bt_trendingusers = (Button) rootview.findViewById(R.id.bt_trendingusers);
        bt_trendinghashtags = (Button) rootview.findViewById(R.id.bt_trendinghashtags);
        // The child fragment manager is used because these pages are fragments nested inside this
        // one.
        pager_trending.setAdapter(new PagerAdapter(getChildFragmentManager()));

        // With only two pages, a limit of 2 keeps both page fragments alive, so switching between
        // them does not recreate either one.
        pager_trending.setOffscreenPageLimit(2);

        bt_trendingusers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager_trending.setCurrentItem(0);
            }
        });
        bt_trendinghashtags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager_trending.setCurrentItem(1);
            }
        });

        pager_trending.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    bt_trendingusers.setBackground(getResources().getDrawable(R.drawable.comment_active));
                    bt_trendinghashtags.setBackground(getResources().getDrawable(R.drawable.like_inactive));
                }
                if (position == 1) {
                    bt_trendingusers.setBackground(getResources().getDrawable(R.drawable.comment_inactive));
                    bt_trendinghashtags.setBackground(getResources().getDrawable(R.drawable.like_active));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootview;
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            }
        @Override
        public Fragment getItem(int i) {
            // Any index beyond 1 yields null; a getCount of 2 keeps the pager from asking for one.
            BaseFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new TrendingUsersFragment();
                    break;
                case 1:
                    fragment = new TrendingHashtagsFragment();
                    break;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return 2;
        }
    }
}
