/*
 * Hosts three notification pages in a ViewPager: all-zone at position 0, the main notifications at
 * 1 and my-zone at 2. On a fresh start it creates the page fragments; after recreation it takes
 * the ones the child FragmentManager restored. In both cases it links each page back to this
 * parent. The pager opens on the main page, and the back button shows only on the two side pages.
 * initialize resets the position and reloads all three pages.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvitro.R;

public class NotificationViewpager extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Pager positions used by the adapter, by restore and by the back-button rule.
     */
    public static final int NOTIFICATION_PAGER_INDEX_PERMANENT = 0;
    public static final int NOTIFICATION_PAGER_INDEX_MAIN = 1;
    public static final int NOTIFICATION_PAGER_INDEX_TEMPORARY = 2;

    public ViewPager mPager = null;
    public NotificationFragment mFragMain = null;
    public NotificationAllZoneFragment mFragAllZone = null;
    public NotificationMyZoneFragment mFragMyZone = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager, null);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);

        if (savedInstanceState == null) {
            mFragMain = new NotificationFragment();
            mFragAllZone = new NotificationAllZoneFragment();
            mFragMyZone = new NotificationMyZoneFragment();

            mFragMain.setParent(this);
            mFragAllZone.setParent(this);
            mFragMyZone.setParent(this);
        } else {
            // the child FragmentManager restored the pages: keep those and give them their parent again
            FragmentManager fm = getChildFragmentManager();
            // These tags follow FragmentPagerAdapter's own naming of "android:switcher:", the
            // pager view id and the item id. The default item id is the position, so the main page
            // is looked up with its position, 1.
            mFragMain = (NotificationFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + NOTIFICATION_PAGER_INDEX_MAIN);
            mFragAllZone = (NotificationAllZoneFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + NOTIFICATION_PAGER_INDEX_PERMANENT);
            mFragMyZone = (NotificationMyZoneFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + NOTIFICATION_PAGER_INDEX_TEMPORARY);

            mFragMain.setParent(this);
            mFragAllZone.setParent(this);
            mFragMyZone.setParent(this);
        }

        // Built after the fields are set, because getItem hands out those instances.
        NotificationPagerAdapter adapter = new NotificationPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // Always starts centred on the main page, with side pages on either side.
        mPager.setCurrentItem(NOTIFICATION_PAGER_INDEX_MAIN);
        return rootView;
    }

    /**
     * Needs onCreateView to have run on this fragment and on each page, since it uses the pager
     * and each page's adapter.
     */
    public void initialize() {
        mPager.setCurrentItem(NOTIFICATION_PAGER_INDEX_MAIN);
        mFragMain.initialize();
        mFragAllZone.initialize();
        mFragMyZone.initialize();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Hides the back button only on the main page; for example, position 0 or 2 shows it.
        getWorkActivity().showBackButton(position != NOTIFICATION_PAGER_INDEX_MAIN);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ViewPager getPager() {
        return mPager;
    }

    class NotificationPagerAdapter extends FragmentPagerAdapter {

        public NotificationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing fragments instead of new ones. FragmentPagerAdapter calls this
            // only when no fragment with the page's tag exists yet. Any position outside 0 to 2
            // gives null.
            Fragment fragment = null;
            if (position == NOTIFICATION_PAGER_INDEX_PERMANENT) {
                fragment = mFragAllZone;
            } else if (position == NOTIFICATION_PAGER_INDEX_MAIN) {
                fragment = mFragMain;
            } else if (position == NOTIFICATION_PAGER_INDEX_TEMPORARY) {
                fragment = mFragMyZone;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the three index constants.
            return 3;
        }
    }
}
