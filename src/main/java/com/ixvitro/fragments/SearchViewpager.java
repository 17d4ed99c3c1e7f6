/*
 * Hosts the three search pages in a ViewPager: SearchPostsFragment at index 0, SearchFragment_new
 * at 1 and SearchHashTagsFragment at 2, opening on index 1. It creates the pages and gives each a
 * reference to itself, which the pages use to switch pages and which their list binders receive.
 * On a state restore it reuses the page fragments the child FragmentManager already re-created
 * instead of making new ones. Selecting any page other than the main one shows the activity's back
 * button.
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

public class SearchViewpager extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final int THEZONE_PAGER_INDEX_MAIN = 1;
    public static final int THEZONE_PAGER_INDEX_PERMANENT = 0;
    public static final int THEZONE_PAGER_INDEX_TEMPORARY = 2;

    public ViewPager mPager = null;

    public SearchFragment_new mFragMain = null;
    public SearchPostsFragment mFragPermanent = null;
    public SearchHashTagsFragment mFragTemporary = null;

    /**
     * Returns the held fragment instances instead of creating new ones, so they must be assigned
     * before setAdapter. Positions outside 0 to 2 give null, but getCount keeps the pager within
     * that range.
     */
    class TheZonePagerAdapter extends FragmentPagerAdapter {
        public TheZonePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return
                    (position == THEZONE_PAGER_INDEX_PERMANENT) ? mFragPermanent :
                            (position == THEZONE_PAGER_INDEX_MAIN) ? mFragMain :
                                    (position == THEZONE_PAGER_INDEX_TEMPORARY) ? mFragTemporary : null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // The back button is hidden only on the main page, index 1.
        getWorkActivity().showBackButton(position != THEZONE_PAGER_INDEX_MAIN);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.viewpager, null);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);

        // New pages get their parent before they are attached, so their onCreateView sees it.
        if (savedInstanceState == null) {
            mFragMain = new SearchFragment_new();
            mFragPermanent = new SearchPostsFragment();
            mFragTemporary = new SearchHashTagsFragment();
            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        } else {
            // the child FragmentManager restored the pages: keep those and give them their parent again
            final FragmentManager fm = getChildFragmentManager();
            // FragmentPagerAdapter tags each page it adds as "android:switcher:" plus the pager's
            // view id, ":" and the item id, which by default is the position, so these lookups
            // find the restored pages.
            mFragMain = (SearchFragment_new) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_MAIN);
            mFragPermanent = (SearchPostsFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_PERMANENT);
            mFragTemporary = (SearchHashTagsFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_TEMPORARY);
            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        }

        final TheZonePagerAdapter adapter = new TheZonePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);

        mPager.setCurrentItem(THEZONE_PAGER_INDEX_MAIN);

        return rootView;
    }

    public void initialize() {
        // Returns to the main page.
        mPager.setCurrentItem(THEZONE_PAGER_INDEX_MAIN);
    }

    /**
     * Redraws both adapters that show one zone kind: true for the trending posts lists of the main
     * page and the posts page, false for the hashtag lists.
     */
    public void refreshAdapter(final boolean bPermZone) {
        if (bPermZone) {
            mFragMain.getPermanentAdapter().notifyDataSetChanged();
            mFragPermanent.getAdapter().notifyDataSetChanged();
        } else {
            mFragMain.getTemporaryAdapter().notifyDataSetChanged();
            mFragTemporary.getAdapter().notifyDataSetChanged();
        }
    }

    public ViewPager getPager() {
        return mPager;
    }
}
