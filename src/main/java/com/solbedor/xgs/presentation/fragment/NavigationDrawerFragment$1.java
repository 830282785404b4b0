package com.solbedor.xgs.presentation.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.util.GifViewUtil;

class NavigationDrawerFragment$1 implements DrawerLayout.DrawerListener {
    final NavigationDrawerFragment fragment;

    NavigationDrawerFragment$1(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        View mContent = this.fragment.drawerLayout.getChildAt(0);
        // 1 when the drawer is closed, 0 when fully open
        float scale = 1.0f - slideOffset;
        float offset = 0.8f + 0.2f * scale;
        if (this.fragment.contentView != null) {
            GifViewUtil.setAlpha(this.fragment.contentView, scale);
        }
        float rightScale = ((float) 1 - 0.3f * scale);
        GifViewUtil.setScaleX(drawerView, rightScale);
        GifViewUtil.setScaleY(drawerView, rightScale);
        GifViewUtil.setTranslationX(mContent, (1.0f - scale) * (float) drawerView.getMeasuredWidth());
        GifViewUtil.setTranslationY(mContent, 0.f);
        GifViewUtil.setPivotY(mContent, (float) (mContent.getMeasuredHeight() / 2));
        mContent.invalidate();
        GifViewUtil.setScaleX(mContent, offset);
        GifViewUtil.setScaleY(mContent, offset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.fragment.fetchMainMeInfo();
        EventTracker.trackEvent(this.fragment.context, "Into_Sidebar");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
