/*
 * Forwards taps on the invite-friend row, where GroupInfoActivity$$ViewBinder attaches it, to
 * onInviteFriend; the debouncing base class drops rapid repeat taps before doClick runs.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupInfoActivity$$ViewBinder$6 extends DebouncingOnClickListener {
    final GroupInfoActivity$$ViewBinder binder;
    final GroupInfoActivity target;

    GroupInfoActivity$$ViewBinder$6(GroupInfoActivity$$ViewBinder binder, GroupInfoActivity groupInfoActivity) {
        super();
        this.binder = binder;
        this.target = groupInfoActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onInviteFriend(view);
    }
}
