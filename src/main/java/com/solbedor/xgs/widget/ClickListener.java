/*
 * A single-method click callback that the widgets take in place of View.OnClickListener.
 */
package com.solbedor.xgs.widget;

import android.view.View;

/**
 * Click callback of the header items, the action views and the card dialogs.
 */
public interface ClickListener {
    void onClick(View v);
}
