/*
 * Hosts a three-page swipeable pager inside a fragment, with a permanent-zone page on the left,
 * the main zone page in the middle and a temporary-zone page on the right, opening on the middle
 * page. The three child fragments are created once, or recovered from the child FragmentManager
 * after a restore, and each gets this pager as its parent. The adapter hands out those held
 * instances instead of making new ones. Deleting or refreshing a post updates both the main page's
 * list and the matching side page's list, so the two stay in step.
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

public class MyZoneViewpager extends BaseFragment implements ViewPager.OnPageChangeListener {
    public final static int MYZONE_PAGER_INDEX_PERMANENT= 0;
    public final static int MYZONE_PAGER_INDEX_MAIN = 1;
    public final static int MYZONE_PAGER_INDEX_TEMPORARY= 2;

    public ViewPager mPager = null;
    public MyZoneFragment mFragMain = null;
    public MyZonePermanentFragment mFragPermanent = null;
    public MyZoneTemporaryFragment mFragTemporary = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager, null);

        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);

        if(savedInstanceState == null) {
            mFragMain              = new MyZoneFragment();
            mFragPermanent         = new MyZonePermanentFragment();
            mFragTemporary         = new MyZoneTemporaryFragment();

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        } else {
            // the child FragmentManager restored the pages: keep those and give them their parent again
            FragmentManager fm = getChildFragmentManager();
            // FragmentPagerAdapter tags each page fragment as "android:switcher:" plus the pager
            // view id plus the page index, so building the same tag finds the fragment restored
            // for that page.
            mFragMain              = (MyZoneFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + MYZONE_PAGER_INDEX_MAIN);
            mFragPermanent         = (MyZonePermanentFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + MYZONE_PAGER_INDEX_PERMANENT);
            mFragTemporary         = (MyZoneTemporaryFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + MYZONE_PAGER_INDEX_TEMPORARY);

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        }

        MyZonePagerAdapter adapter = new MyZonePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);

        // Starting on index 1 leaves the permanent page one swipe to the left and the temporary
        // page one swipe to the right.
        mPager.setCurrentItem(MYZONE_PAGER_INDEX_MAIN);

        return rootView;
    }

    /**
     * Returns to the middle page and reinitialises all three children; the permanent page's call
     * passes false.
     */
    public void initialize() {
        mPager.setCurrentItem(MYZONE_PAGER_INDEX_MAIN);

        mFragMain.initialize();
        mFragPermanent.initialize(false);
        mFragTemporary.initialize();
    }

    class MyZonePagerAdapter extends FragmentPagerAdapter {
        public MyZonePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only asks for an item when no fragment is already stored under
            // that page's tag, and this returns the instance held in the field rather than a new
            // one; any index outside 0 to 2 gives null.
            return (position == MYZONE_PAGER_INDEX_PERMANENT)? mFragPermanent:
                   (position == MYZONE_PAGER_INDEX_MAIN)? mFragMain:
                   (position == MYZONE_PAGER_INDEX_TEMPORARY)? mFragTemporary:
                                null;
        }

        @Override
        public int getCount() {
            // Three pages, matching the indices 0, 1 and 2 declared above.
            return 3;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The back button shows on either side page and hides on the middle one.
        getWorkActivity().showBackButton(position != MYZONE_PAGER_INDEX_MAIN);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * The same position is removed from the main page's list and from the side page's list, so
     * both lists need to hold the same posts in the same order; the post is first dropped from the
     * app's profile by its zone id.
     */
    public void deleteItem(int position,  boolean bPermZone, String zoneid) {
        getWorkActivity().getApp().getProfile().removePost(zoneid);

        if(bPermZone) {
            mFragMain.refreshPostCount();

            mFragMain.getPermanentAdapter().remove(position);
            mFragPermanent.getAdapter().remove(position);
        } else {
            mFragMain.refreshPostCount();

            mFragMain.getTemporaryAdapter().remove(position);

            mFragTemporary.getAdapter().remove(position);
        }
    }

    /**
     * Only the pair of lists for the chosen zone kind is told to redraw.
     */
    public void refreshAdapter(boolean bPermZone) {
        if(bPermZone) {
            mFragMain.getPermanentAdapter().notifyDataSetChanged();
            mFragPermanent.getAdapter().notifyDataSetChanged();
        } else {
            mFragMain.getTemporaryAdapter().notifyDataSetChanged();
            mFragTemporary.getAdapter().notifyDataSetChanged();
        }
    }
}
