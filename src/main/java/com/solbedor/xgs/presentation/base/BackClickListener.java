/*
 * Forwards each header click to the held BaseActivity's onBackClick, so screens change back
 * behavior by overriding that method.
 */
package com.solbedor.xgs.presentation.base;

import android.view.View;

import com.solbedor.xgs.widget.ClickListener;

public class BackClickListener implements ClickListener {

    final BaseActivity activity;

    public BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }

}
