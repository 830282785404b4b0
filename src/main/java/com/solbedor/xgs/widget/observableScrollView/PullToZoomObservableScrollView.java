/*
 * Scroll view that enlarges a header ImageView when the user drags down while scrolled to the top,
 * then animates it back on release. dispatchTouchEvent records the down position and turns each
 * later move into an offset. That offset widens and heightens the image's FrameLayout params. On
 * up, control passes to resetHeadAnimation. The header must be set through setHeadImageView before
 * any touch arrives, and its resting height is captured during measurement.
 */
package com.solbedor.xgs.widget.observableScrollView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solbedor.xgs.util.DensityUtil;

public class PullToZoomObservableScrollView extends ObservableScrollView{


    public PullToZoomObservableScrollView(Context context) {
        super(context);
        initScrollParams();
    }

    public PullToZoomObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollParams();
    }

    public PullToZoomObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollParams();
    }

    private float downY = 0;
    private boolean isPulling = false;
    private int touchSlop = 0;
    ImageView headImageView;
    int screenWidth = 0;
    int headImageHeight = 0;

    /**
     * Screen width is the resting header width that the animation restores. Touch slop is the
     * minimum offset before a pull begins.
     */
    private void initScrollParams() {

        screenWidth = DensityUtil.getScreenWidth(getContext());
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
    }


    /**
     * 设置需要被拉伸的头部ImageView
     *
     * @param imageView
     */
    public void setHeadImageView(ImageView imageView) {
        headImageView = imageView;
    }


    /**
     * Reads the height only while the cached value is still zero, so later measures of an enlarged
     * image keep the original resting height.
     */
    public void getHeadImageHeight() {
        if (headImageView != null && headImageHeight == 0) {
            headImageHeight = headImageView.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getHeadImageHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headImageView.getLayoutParams();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new down is ignored during a pull or when not at the top, leaving the earlier
                // downY in place.
                if (isPulling || getScrollY() != 0)
                    break;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() != 0)
                    break;
                float deltaY = ev.getY() - downY;
                // The drag is damped to a quarter: 100 px down gives offset 25. Only offsets of at
                // least touchSlop enlarge the image, so upward drags give negative offsets and
                // scroll normally. The cap of 200 px is reached at an 800 px drag.
                int offset = (int) (deltaY * 0.25);
                if (offset >= touchSlop) {
                    if (offset > 200)
                        offset = 200;
                    isPulling = true;
                    lp.width = screenWidth + offset;
                    lp.height = headImageHeight + offset;
                    headImageView.setLayoutParams(lp);
                    // Consuming the move keeps the scroll view from scrolling while the header is
                    // being zoomed.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    isPulling = false;
                    resetHeadAnimation();
                    // After a pull, the hierarchy gets a cancel copy of the up event instead of
                    // the up, and the copy is recycled after dispatch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Interpolates linearly over 200 ms from the current enlarged size back to screenWidth and
     * headImageHeight. For example, with height 500 and base 400, the height at fraction 0.5 is
     * 450.
     */
    private void resetHeadAnimation() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headImageView.getLayoutParams();
        final int width = layoutParams.width;
        final int height = layoutParams.height;
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValues = (Float) animation.getAnimatedValue();
                layoutParams.height = (int) (height - (animationValues * (height - headImageHeight)));
                layoutParams.width = (int) (width - ((width - screenWidth) * animationValues));
                headImageView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }



}
