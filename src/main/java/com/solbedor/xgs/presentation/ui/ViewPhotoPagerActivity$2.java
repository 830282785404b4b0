package com.solbedor.xgs.presentation.ui;

import android.view.View;

/**
 * Closes the screen when a photo is tapped.
 */
class ViewPhotoPagerActivity$2 implements View.OnClickListener {
    final ViewPhotoPagerActivity activity;

    ViewPhotoPagerActivity$2(ViewPhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
