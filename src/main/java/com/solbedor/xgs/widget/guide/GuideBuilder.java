/*
 * Wraps a target view in a FrameLayout that draws a black highlight over it on touch, clipped to a
 * rounded rectangle. of() finds or creates the frame, the fluent setters store options, and
 * apply() swaps the frame into the target's parent slot and sets the paint alpha. Touches are
 * watched in onInterceptTouchEvent and dispatchTouchEvent without being consumed, so the target
 * still gets them. They record the touch point, set the pressed flag and start the ripple
 * animator, and dispatchDraw reads the radius and the flag after the children are drawn. Call
 * apply() after alpha(), since the alpha reaches the paint only there.
 */
package com.solbedor.xgs.widget.guide;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a button in a frame that highlights touches: a ripple growing from the touch point
 * (MODE_RIPPLE) and/or a shade while pressed (MODE_HOVER), in rounded corners of radius(dp).
 * Built as GuideBuilder.of(view).radius(8).alpha(0.1f).apply(); apply() puts the frame in the
 * button's place, so the returned frame shows and hides together with the button.
 */
public class GuideBuilder extends FrameLayout {
    /**
     * Bit flags tested with &, so MODE_RIPPLE | MODE_HOVER (3) turns on both.
     */
    public static final int MODE_RIPPLE = 1;
    public static final int MODE_HOVER = 2;

    /**
     * Ripple length in ms.
     */
    private static final int RIPPLE_DURATION = 350;

    private final View target;
    private int mode = MODE_RIPPLE;
    private float cornerRadius = 0;
    private float highlightAlpha = 0.2f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private float touchX;
    private float touchY;
    /**
     * Current ripple radius in px; 0 means no ripple is drawn, and the animator sets it back to 0
     * on its last frame.
     */
    private float rippleRadius = 0;
    private boolean pressed = false;
    private ValueAnimator rippleAnimator;

    private GuideBuilder(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
    }

    public static GuideBuilder of(View target) {
        // Calling of() again on a view that is already wrapped returns the existing frame, so
        // repeated setup does not nest frames.
        if (target != null && target.getParent() instanceof GuideBuilder) {
            return (GuideBuilder) target.getParent();
        }
        return new GuideBuilder(target == null ? null : target.getContext(), target);
    }

    public static GuideBuilder of(Activity activity, int viewId) {
        View target = activity.findViewById(viewId);
        if (target == null) {
            // With no view for the id, a frame with no target is returned so chained calls still
            // work; apply() on it only updates the paint.
            return new GuideBuilder(activity, null);
        }
        return of(target);
    }

    /**
     * @param radiusDp corner radius in dp
     */
    public GuideBuilder radius(int radiusDp) {
        // Example: 8 dp on a screen of density 3.0 gives 24 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        return this;
    }

    public GuideBuilder alpha(float alpha) {
        highlightAlpha = alpha;
        return this;
    }

    /**
     * @param mode MODE_RIPPLE, MODE_HOVER or both (3)
     */
    public GuideBuilder withMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Puts this frame in the target's place in the layout, holding the target.
     */
    public GuideBuilder apply() {
        // Skipped when there is no target, when this frame already holds it, or when its parent is
        // not a ViewGroup; a second apply() only refreshes the paint.
        if (target != null && target.getParent() != this && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Index and layout params are read before removal so the frame takes the target's
            // exact slot and size rules.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            // The target's visibility is copied once, at the moment of wrapping.
            setVisibility(target.getVisibility());
            parent.addView(this, index, lp);
            // The target fills the frame, so the highlight covers all of it.
            addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Example: alpha 0.2 gives (int) (255 * 0.2) = 51.
        paint.setAlpha((int) (255 * highlightAlpha));
        invalidate();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns false in every case, so the target below keeps getting the gesture; this method
        // only records the touch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                pressed = true;
                if ((mode & MODE_RIPPLE) != 0) {
                    startRipple();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // the target consumes the events, so the release is read here as well
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRipple() {
        // An earlier ripple is cancelled so a new touch restarts from radius 0 at the new point.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        // The ripple must reach the farthest corner: in a 200 x 100 frame touched at (50, 30), max
        // = hypot(150, 70), about 165.5 px.
        float max = (float) Math.hypot(Math.max(touchX, getWidth() - touchX), Math.max(touchY, getHeight() - touchY));
        rippleAnimator = ValueAnimator.ofFloat(0, max);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float) animation.getAnimatedValue();
                // On the final frame the radius goes back to 0, so the finished ripple vanishes
                // instead of staying as a full fill.
                if (animation.getAnimatedFraction() >= 1f) {
                    rippleRadius = 0;
                }
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the highlight lies over the target.
        super.dispatchDraw(canvas);
        boolean hover = pressed && (mode & MODE_HOVER) != 0;
        // With no hover and no running ripple there is nothing to draw, and the clip work is
        // skipped.
        if (!hover && rippleRadius <= 0) {
            return;
        }
        // save and restore keep the rounded clip from affecting any later drawing on this canvas.
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        if (hover) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (rippleRadius > 0) {
            canvas.drawCircle(touchX, touchY, rippleRadius, paint);
        }
        canvas.restore();
    }
}
