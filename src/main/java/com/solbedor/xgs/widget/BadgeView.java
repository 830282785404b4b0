/*
 * On construction the badge is styled as a hidden rounded label and, given a target, inserted next
 * to it. The target is moved into a BadgeContainer in its old slot, or an existing one is reused,
 * and the badge is added on top. applyLayout places it at the top-left or top-right corner through
 * FrameLayout margins and re-runs whenever position or margins change. show and hide only toggle
 * visibility.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red counter badge laid over a target view. The target is put into a FrameLayout at its old
 * place in the layout, and the badge is added to that frame, hidden until show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    /**
     * Any value other than POSITION_TOP_LEFT is laid out as top right.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int padding = dp(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#ff3b30"));
        background.setCornerRadius(dp(10));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        horizontalMargin = dp(5);
        verticalMargin = dp(5);
        // With a null target the badge is in no frame, so applyLayout never finds FrameLayout
        // params and position settings have no effect.
        if (target != null) {
            attachTo(target);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        // A target already wrapped by an earlier badge keeps its frame, so several badges share
        // one container.
        if (parent instanceof BadgeContainer) {
            container = (FrameLayout) parent;
        } else {
            container = new BadgeContainer(getContext());
            // Without a parent, the new frame holds the target but is placed nowhere.
            if (parent != null) {
                // Index and layout params are read before removeView, so the frame takes the
                // target's exact slot and size in the parent.
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(container, index, lp);
            }
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the target, so the FrameLayout draws the badge above it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayout();
    }

    /**
     * @param horizontal distance in px from the side edge of the target
     * @param vertical   distance in px from the top edge of the target
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayout();
    }

    private void applyLayout() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Both side margins are reset first, so switching from right to left leaves no stale right
        // margin behind.
        lp.setMargins(0, verticalMargin, 0, 0);
        if (badgePosition == POSITION_TOP_LEFT) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = horizontalMargin;
        } else {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.rightMargin = horizontalMargin;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The frame that holds a target and its badges.
     */
    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
