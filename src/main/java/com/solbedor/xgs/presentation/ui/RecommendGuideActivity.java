/*
 * Shows a full-screen swipe hint image whose direction comes from the "direction" intent extra: 1
 * picks the left-swipe picture and any other value the right-swipe one. The first touch closes the
 * screen with no transition.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;

public class RecommendGuideActivity extends BaseActivity {
    @Bind(R.id.guideIV)
    ImageView guideView;
    int direction = 1;

    @Override
    public int getLayoutId() {
        return R.layout.recommend_guide;
    }

    @Override
    public void initView() {
        // Depends on setupViews having read the extra; a direction still at its default of 1 shows
        // the left image.
        if (direction == 1) {
            guideView.setImageResource(R.drawable.find_swipe_left);
        } else {
            guideView.setImageResource(R.drawable.find_swipe_right);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that setupViews reads the new extra, and initView then
        // redraws the image from it.
        setIntent(intent);
        setupViews();
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including the first down, closes the guide.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void setupViews() {
        direction = getIntent().getIntExtra("direction", 1);
    }
}
