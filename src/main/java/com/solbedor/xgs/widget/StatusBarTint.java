/*
 * Adds two plain views, sized to the system bar heights, to the activity's decor view and pins
 * them to its top and bottom edges; the setters then show, hide or colour them. Because they are
 * appended last, they draw over the window content in those strips.
 */
package com.solbedor.xgs.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the translucent system bars of an activity by laying tint views under them in the
 * window's decor view. Both tints start off.
 */
public class StatusBarTint {

    private final View statusBarView;
    private final View navigationBarView;

    public StatusBarTint(Activity activity) {
        // The decor view is a FrameLayout, so FrameLayout params with a gravity place each tint
        // view at its edge.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();

        statusBarView = new View(activity);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                systemDimen(res, "status_bar_height"));
        statusParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(statusParams);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);

        navigationBarView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                systemDimen(res, "navigation_bar_height"));
        navParams.gravity = Gravity.BOTTOM;
        navigationBarView.setLayoutParams(navParams);
        navigationBarView.setVisibility(View.GONE);
        decorView.addView(navigationBarView);
    }

    /**
     * Reads a framework dimension by name. getIdentifier returns 0 when no such resource exists; 0
     * px is then used, which gives a tint view of zero height.
     */
    private static int systemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * @param color colour value (not a resource id) of the status bar tint
     */
    public void setStatusBarTintColor(int color) {
        // The colour only shows while the tint is enabled, since a GONE view is not drawn.
        statusBarView.setBackgroundColor(color);
    }
}
