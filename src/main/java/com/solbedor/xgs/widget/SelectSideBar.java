/*
 * Subclass that adds no behaviour: it exposes FriendSelectSideBar's three view constructors under
 * its own name, so layouts can use it and get the same bar.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A-Z index bar of the city list; the same bar as FriendSelectSideBar.
 */
public class SelectSideBar extends FriendSelectSideBar {

    public SelectSideBar(Context context) {
        super(context);
    }

    public SelectSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
