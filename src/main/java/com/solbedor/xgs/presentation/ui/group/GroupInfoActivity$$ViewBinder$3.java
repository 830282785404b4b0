/*
 * Forwards taps on failView2 to onFail2Click, which retries reloadGroup;
 * GroupInfoActivity$$ViewBinder attaches it, and the debouncing base class drops rapid repeat taps
 * so one tap sends one request.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupInfoActivity$$ViewBinder$3 extends DebouncingOnClickListener {
    final GroupInfoActivity$$ViewBinder binder;
    final GroupInfoActivity target;

    GroupInfoActivity$$ViewBinder$3(GroupInfoActivity$$ViewBinder binder, GroupInfoActivity groupInfoActivity) {
        super();
        this.binder = binder;
        this.target = groupInfoActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onFail2Click(view);
    }
}
