package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import com.solbedor.xgs.domain.EventTracker;

/**
 * Confirm action of the exit dialog. The exit is tracked before the request is sent.
 */
class GroupInfoActivity$1 implements View.OnClickListener {
    final GroupInfoActivity activity;

    GroupInfoActivity$1(GroupInfoActivity groupInfoActivity) {
        this.activity = groupInfoActivity;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEvent(this.activity.activity, "CircleData_Into_ExitCircle");
        this.activity.exitGroup();
    }
}
