/*
 * Forwards taps on the join-permission row, where GroupInfoActivity$$ViewBinder attaches it, to
 * onJoinPermission, which opens the permission sheet; the debouncing base class drops rapid repeat
 * taps before doClick runs.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupInfoActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final GroupInfoActivity$$ViewBinder binder;
    final GroupInfoActivity target;

    GroupInfoActivity$$ViewBinder$2(GroupInfoActivity$$ViewBinder binder, GroupInfoActivity groupInfoActivity) {
        super();
        this.binder = binder;
        this.target = groupInfoActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onJoinPermission(view);
    }
}
