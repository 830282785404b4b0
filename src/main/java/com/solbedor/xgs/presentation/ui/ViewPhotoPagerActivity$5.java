package com.solbedor.xgs.presentation.ui;

import android.view.View;

/**
 * Tap listener for the rebuilt adapter; closes the screen like the first one.
 */
class ViewPhotoPagerActivity$5 implements View.OnClickListener {
    final ViewPhotoPagerActivity activity;

    ViewPhotoPagerActivity$5(ViewPhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
