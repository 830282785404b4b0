/*
 * Feeds the guide pager from the same array that GuideFragment reads. The page count is the length
 * of GuideWelcomeActivity.pageItems, and each position gets a new GuideFragment holding that
 * index, so every index passed on is valid for the array.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    final GuideWelcomeActivity activity;
    GuidePagerAdapter(GuideWelcomeActivity activity,FragmentManager fm) {
        super(fm);
        this.activity=activity;
    }
    @Override
    public int getCount() {
        return GuideWelcomeActivity.pageItems.length;
    }

    @Override
    public Fragment getItem(int position) {
        return new GuideFragment(position);
    }
}
