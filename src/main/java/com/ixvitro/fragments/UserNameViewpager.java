/*
 * Hosts three user-profile pages (permanent, main, temporary) in a ViewPager that opens on the
 * middle, main page. On first creation it builds the child fragments. On restore it fetches the
 * copies the child FragmentManager rebuilt, using the pager's tags. Either way it hands each page
 * a back-reference to this pager. initialize, refreshAdapter and refreshLockedState pass the call
 * on to the child fragments, so they need onCreateView to have run first.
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

public class UserNameViewpager extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Page positions; getItem maps each one to its fragment.
     */
    public static final int USERNAME_PAGER_INDEX_PERMANENT = 0;
    public static final int USERNAME_PAGER_INDEX_MAIN = 1;
    public static final int USERNAME_PAGER_INDEX_TEMPORARY = 2;

    public ViewPager mPager = null;
    public UserNameFragment mFragMain = null;
    public UserNamePermanentFragment mFragPermanent = null;
    public UserNameTemporaryFragment mFragTemporary = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root parameters are not applied against a
        // parent.
        View rootView = inflater.inflate(R.layout.viewpager, null);

        mPager =(ViewPager) rootView.findViewById(R.id.pager);
        // This class is its own page listener, but its three callbacks are empty.
        mPager.setOnPageChangeListener(this);

        if(savedInstanceState == null) {

            mFragMain = new UserNameFragment();
            mFragPermanent = new UserNamePermanentFragment();
            mFragTemporary = new UserNameTemporaryFragment();

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        } else {
            // the child FragmentManager restored the pages: keep those and give them their parent again
            FragmentManager fm = getChildFragmentManager();
            // FragmentPagerAdapter tags each page "android:switcher:" + pager view id + ":" +
            // position, so these lookups find the pages it restored.
            mFragMain = (UserNameFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + USERNAME_PAGER_INDEX_MAIN);
            mFragPermanent = (UserNamePermanentFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + USERNAME_PAGER_INDEX_PERMANENT);
            mFragTemporary = (UserNameTemporaryFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + USERNAME_PAGER_INDEX_TEMPORARY);

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        }

        // Uses the child FragmentManager so the pages are nested inside this fragment and restored
        // with it.
        UserNamePagerAdapter adapter = new UserNamePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // Starting on position 1 leaves one page on each side to swipe to.
        mPager.setCurrentItem(USERNAME_PAGER_INDEX_MAIN);

        return rootView;
    }

    /**
     * Jumps back to the main page and reloads each child; the permanent page is called with false.
     */
    public void initialize() {
        mPager.setCurrentItem(USERNAME_PAGER_INDEX_MAIN);

        mFragMain.initialize();
        mFragPermanent.initialize(false);
        mFragTemporary.initialize();
    }

    class UserNamePagerAdapter extends FragmentPagerAdapter {

        public UserNamePagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0–2 yields null; getCount keeps the pager within those three.
            return position == USERNAME_PAGER_INDEX_PERMANENT ? mFragPermanent : position == USERNAME_PAGER_INDEX_MAIN ? mFragMain : position == USERNAME_PAGER_INDEX_TEMPORARY ? mFragTemporary : null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * The main page shows both lists, so each branch redraws its copy plus the matching side page:
     * true means permanent, false means temporary.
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

    public void refreshLockedState() {
        mFragMain.refreshLockedState();
        mFragPermanent.refreshLockedState();
        mFragTemporary.refreshLockedState();
    }

    /**
     * Empty callbacks kept only to satisfy ViewPager.OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
