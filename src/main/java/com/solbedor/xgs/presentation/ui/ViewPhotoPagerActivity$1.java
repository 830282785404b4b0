package com.solbedor.xgs.presentation.ui;

import android.support.v4.view.ViewPager;

/**
 * Page change listener that keeps the 1-based counter and the adapter's current position in step
 * with the selected page.
 */
class ViewPhotoPagerActivity$1 implements ViewPager.OnPageChangeListener {
    final ViewPhotoPagerActivity activity;

    ViewPhotoPagerActivity$1(ViewPhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 of 4 photos shows "1/4".
        activity.text_current_index.setText((position + 1) + "/" + activity.photos.size());
        activity.pagerAdapter.refreshItem(position);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}
