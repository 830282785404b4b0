/*
 * Backs a ViewPager through FragmentPagerAdapter: the pager asks getCount for the number of pages
 * and getItem for the fragment at a position. Both are answered straight from the list given to
 * the constructor.
 */
package com.solbedor.xgs.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, one page each, in list order.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // The caller's list itself is held, so its order is the page order and its size the page
        // count.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
