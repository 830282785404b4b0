/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * each global layout pass. The constructor registers the observer with the view's
 * ViewTreeObserver. Each pass subtracts the status bar height unless fullScreen is set. A gap over
 * 200 px switches keyboardShown to true and notifies listeners with the gap as the height, and a
 * gap under 200 switches it back. Only changes of state are dispatched, so repeated layouts in the
 * same state stay silent.
 */
package com.solbedor.xgs.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private boolean keyboardShown;
    private int keyboardHeight;

    public SoftKeyboardObserver(View view) {
        this(view, false);
    }

    public SoftKeyboardObserver(View view, boolean initKeyboardShown) {
        rootView = view;
        keyboardShown = initKeyboardShown;
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    /**
     * When true, the status bar height is not subtracted from the gap.
     */
    private boolean fullScreen = false;
    private boolean enabled = true;

    /**
     * While disabled, keyboard changes are not reported.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onGlobalLayout() {
        // While disabled, keyboardShown is not updated either, so the first pass after re-enabling
        // compares against the state from before.
        if (!enabled) {
            return;
        }

        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Example: root 1920 px tall, visible frame 1100 px, status bar 72 px gives 1920 - 1100 -
        // 72 = 748, above 200, so the keyboard counts as shown with height 748.
        int heightDiff = rootView.getHeight() - (r.bottom - r.top);
        if (!fullScreen) {
            int resourceId = rootView.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                heightDiff = heightDiff - rootView.getResources().
                        getDimensionPixelSize(resourceId);
            }
        }

        // A gap of exactly 200 changes nothing in either direction.
        if (!keyboardShown && heightDiff > 200) {
            keyboardShown = true;
            dispatchKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 200) {
            keyboardShown = false;
            dispatchKeyboardHidden();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Adding the same listener twice notifies it twice; null entries are skipped at dispatch.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Same as addListener.
     */
    public void setListener(KeyboardListener listener) {
        addListener(listener);
    }

    private void dispatchKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        // The last shown height is also persisted through PrefUtil under the key softboardHeight.
        PrefUtil.putInt(rootView.getContext(), "softboardHeight", keyboardHeight);
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void dispatchKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
