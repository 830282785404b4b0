/*
 * Editor-action listener that hides the soft keyboard and forwards the IME Search and Done actions
 * to hooks that do nothing by default; subclasses override onSearchAction or onDoneAction.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SoftInputActionListener implements TextView.OnEditorActionListener {
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(v);
            onSearchAction(v);

            handled = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(v);
            onDoneAction(v);
            handled = true;
        }
        // Returning false for any other action lets the TextView apply its default handling.
        return handled;
    }

    public void onSearchAction(TextView tv) {
    }

    public void onDoneAction(TextView tv) {
    }
}
