/*
 * Shows a guide layout that closes on the first touch. Each finish stores a true preference flag
 * keyed by this class's name, then removes the exit animation.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.MotionEvent;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.PrefUtil;

public class IndexGuideActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void setStatusBarColor(int colorId) {

    }

    @Override
    public void finish() {
        // The flag is written on every call to finish, whether the call comes from a touch or from
        // anywhere else.
        PrefUtil.putBoolean(activity, IndexGuideActivity.class.getName(), true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_guide_layout;
    }
}
