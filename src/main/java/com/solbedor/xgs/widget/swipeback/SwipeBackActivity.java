/*
 * Handles touches at the activity level to drag the first child of the decor view to the right. A
 * down within EDGE_DP of the left edge starts tracking when isSwipeBackEnabled() is true. A move
 * that goes right past the touch slop, and more sideways than vertical, becomes a swipe: it
 * cancels the gesture for the views beneath and then moves the content with the finger. On release
 * the content either slides fully off and the activity finishes without a transition, or slides
 * back to 0.
 */
package com.solbedor.xgs.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Activity base whose screen can be dragged off to the right from the left edge to close it, in
 * screens that return true from isSwipeBackEnabled(). Let go past a third of the width, the
 * activity finishes; otherwise the screen slides back.
 */
public class SwipeBackActivity extends FragmentActivity {
    /**
     * Width of the left strip where a swipe may start, in dp.
     */
    private static final int EDGE_DP = 24;
    private static final int ANIM_DURATION = 200;

    private boolean tracking = false;
    private boolean swiping = false;
    private float startX;
    private float startY;

    /**
     * Off by default; a screen turns swipe-back on by returning true.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    private View getSwipeView() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // The first child of the decor view is the view that moves; with none, touches pass
        // through unchanged.
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View swipeView = getSwipeView();
        if (swipeView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: 24 dp at density 2.0 is a 48 px strip.
                float edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDGE_DP, getResources().getDisplayMetrics());
                tracking = isSwipeBackEnabled() && ev.getX() < edge;
                swiping = false;
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getX() - startX;
                    float dy = ev.getY() - startY;
                    // Example with a slop of 16 px: dx 30 and dy 10 starts the swipe, but dx 30
                    // and dy 40 does not, since that move is mostly vertical.
                    if (!swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > Math.abs(dy)) {
                        swiping = true;
                        // the views below stop handling this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // The copy becomes the cancel so the live event is left as it is; the copy
                        // is recycled once it has been sent.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (swiping) {
                        // Leftward moves clamp at 0, so the content never shifts past its normal
                        // place.
                        swipeView.setTranslationX(Math.max(0, dx));
                        // Returning true without calling super keeps the move from reaching the
                        // views below.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (swiping) {
                    swiping = false;
                    float dx = ev.getX() - startX;
                    // Only a real lift past a third finishes the activity, and a cancel always
                    // slides back. Example: on a 1080 px wide view, dx must exceed 360.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > swipeView.getWidth() / 3f) {
                        swipeView.animate().translationX(swipeView.getWidth()).setDuration(ANIM_DURATION)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        finish();
                                        // Zero animations stop a system transition from playing
                                        // over the slide.
                                        overridePendingTransition(0, 0);
                                    }
                                }).start();
                    } else {
                        // The view's animator is reused across calls, so the finishing listener
                        // set above is cleared here.
                        swipeView.animate().translationX(0).setDuration(ANIM_DURATION).setListener(null).start();
                    }
                    // The final up or cancel is consumed and not passed down, since the views
                    // below were already cancelled.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
