/*
 * Forwards taps on the exit-group button, where GroupInfoActivity$$ViewBinder attaches it, to the
 * activity's onExitGroup; the debouncing base class drops rapid repeat taps before doClick runs.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupInfoActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final GroupInfoActivity$$ViewBinder binder;
    final GroupInfoActivity target;

    GroupInfoActivity$$ViewBinder$1(GroupInfoActivity$$ViewBinder binder, GroupInfoActivity groupInfoActivity) {
        super();
        this.binder = binder;
        this.target = groupInfoActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onExitGroup(view);
    }
}
