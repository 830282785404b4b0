package com.solbedor.xgs.presentation.ui.visitor;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.app.y;

/**
 * Creates one GuideFragment per entry in pageItems.
 */
public class GuidePagerAdapter extends y {

    final GuideWelcomeActivity activity;
    GuidePagerAdapter(GuideWelcomeActivity activity,s fm) {
        super(fm);
        this.activity=activity;
    }
    @Override
    public int getCount() {
        // The page count follows pageItems, so every position passed to GuideFragment is in range.
        return GuideWelcomeActivity.pageItems.length;
    }

    @Override
    public Fragment a(int position) {
        return new GuideFragment(position);
    }
}
