/*
 * Hosts the three zone pages in a ViewPager: permanent on the left, the combined main page in the
 * middle and temporary on the right. Its child fragments get this pager as their parent so they
 * can switch pages and reach it. onCreateView either builds the three pages fresh or, after a
 * restore, looks up the pages the child FragmentManager kept, and wires them to this parent in
 * both cases before attaching the adapter. Page changes switch the activity's back button, and
 * refreshAdapter makes the two lists that show the same kind of zone redraw together.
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

public class TheZoneViewpager extends BaseFragment implements ViewPager.OnPageChangeListener
{
	/**
	 * Page positions; the main page is selected when the view is created and again by initialize.
	 */
	public final static int THEZONE_PAGER_INDEX_PERMANENT = 0;
    public final static int THEZONE_PAGER_INDEX_MAIN = 1;
    public final static int THEZONE_PAGER_INDEX_TEMPORARY = 2;

    public ViewPager mPager = null;
    public TheZoneFragment mFragMain = null;
    public TheZonePermanentFragment mFragPermanent = null;
    public TheZoneTemporaryFragment mFragTemporary = null;

    /**
     * Serves the three fragment fields by position. FragmentPagerAdapter calls getItem only for
     * pages the child FragmentManager does not already hold, so the fields must be set before
     * setAdapter.
     */
    class TheZonePagerAdapter extends FragmentPagerAdapter
    {
        public TheZonePagerAdapter( FragmentManager fragment_manager )
        {
            super( fragment_manager );
        }

        @Override
        public Fragment getItem( int index )
        {
            // Positions 0, 1 and 2 map to the permanent, main and temporary pages; any other index
            // gives null.
            return index == THEZONE_PAGER_INDEX_PERMANENT ? mFragPermanent : index == THEZONE_PAGER_INDEX_MAIN ? mFragMain : index == THEZONE_PAGER_INDEX_TEMPORARY ? mFragTemporary : null;
        }

        @Override
        public int getCount()
        {
            return 3;
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.viewpager, null );

        mPager = ( ViewPager )rootView.findViewById( R.id.pager );
        mPager.setOnPageChangeListener( this );

        // With no saved state, the pages are created here and handed this parent before the pager
        // can show them.
        if (savedInstanceState == null)
        {
            mFragMain = new TheZoneFragment();
            mFragPermanent = new TheZonePermanentFragment();
            mFragTemporary = new TheZoneTemporaryFragment();

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        }
        else
        {
            // the child FragmentManager restored the pages: keep those and give them their parent again
            FragmentManager fm = getChildFragmentManager();
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
            // default item id is the position, so these tags find the restored pages. Their
            // mParent field is an ordinary field, so setParent is called again below.
            mFragMain = (TheZoneFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_MAIN);
            mFragPermanent = (TheZonePermanentFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_PERMANENT);
            mFragTemporary = (TheZoneTemporaryFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + THEZONE_PAGER_INDEX_TEMPORARY);

            mFragMain.setParent(this);
            mFragPermanent.setParent(this);
            mFragTemporary.setParent(this);
        }

        TheZonePagerAdapter adapter = new TheZonePagerAdapter( getChildFragmentManager() );
        mPager.setAdapter( adapter );
        // Opens on the main page, where onPageSelected hides the back button.
        mPager.setCurrentItem( THEZONE_PAGER_INDEX_MAIN );

        return rootView;
    }

    /**
     * Returns to the main page and reloads all three lists; each child raises its own sequence
     * number, so results from earlier loads are dropped. All three child views must already exist,
     * because initialize clears adapters that are created in their onCreateView.
     */
    public void initialize()
    {
        mPager.setCurrentItem( THEZONE_PAGER_INDEX_MAIN );
        mFragMain.initialize();
        mFragPermanent.initialize();
        mFragTemporary.initialize();
    }

    @Override
    public void onPageSelected(int position) {
        // The back button is hidden only on the main page; either side page shows it.
        if ( position == THEZONE_PAGER_INDEX_MAIN )
        {
            getWorkActivity().showBackButton( false );
        }
        else
        {
            // main button change to back button
            getWorkActivity().showBackButton( true );
        }
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {

    }

    @Override
    public void onPageScrollStateChanged( int state )
    {
    }

    /**
     * true notifies the permanent list on the main page and the permanent page; false notifies the
     * two temporary lists. The child adapters are created in their onCreateView, so this must only
     * be called after those views exist.
     */
    public void refreshAdapter(boolean bPermZone)
    {
        if (bPermZone)
        {
            mFragMain.getPermanentAdapter().notifyDataSetChanged();
            mFragPermanent.getAdapter().notifyDataSetChanged();
        }
        else
        {
            mFragMain.getTemporaryAdapter().notifyDataSetChanged();
            mFragTemporary.getAdapter().notifyDataSetChanged();
        }
    }
    
    /**
     * Used by the main page's round buttons to switch pages.
     */
    public ViewPager getPager()
    {
    	return mPager;
    }

}
