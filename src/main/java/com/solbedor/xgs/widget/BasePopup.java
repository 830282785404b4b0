/*
 * Wraps PopupWindow so that the subclass content is built lazily. Both show methods call prepare()
 * first. prepare() runs createView() once per instance and turns any width or height still at zero
 * into WRAP_CONTENT. Only then does the window appear, and onShown() runs after it. The
 * constructor makes the popup focusable and closable by an outside touch, and gives it a
 * transparent background.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup whose content a subclass builds in createView() when it is first shown; getWidth() and
 * getHeight() give its size and onShown() runs after each show.
 */
public abstract class BasePopup extends PopupWindow {

    /** the view the popup belongs to; may be null */
    protected View parentView;
    /**
     * Set by the first prepare(), so createView() runs only once and later shows reuse the same
     * content view.
     */
    private boolean created = false;

    public BasePopup(View parentView) {
        super();
        this.parentView = parentView;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Uses the content view's context once createView() has set one, so before the first show this
     * returns null if parentView is also null.
     */
    public Context getContext() {
        if (getContentView() != null) {
            return getContentView().getContext();
        }
        return parentView == null ? null : parentView.getContext();
    }

    /**
     * Inflates the content and calls setContentView.
     */
    protected abstract void createView();

    protected void onShown() {
    }

    private void prepare() {
        if (!created) {
            created = true;
            createView();
        }
        // a size never set (0) wraps the content
        setWidth(getWidth() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : getWidth());
        setHeight(getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : getHeight());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        prepare();
        super.showAtLocation(parent, gravity, x, y);
        onShown();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        prepare();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        onShown();
    }
}
