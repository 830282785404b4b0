/*
 * Click handler for the add-topic button: its debounced doClick forwards the clicked view to the
 * bound fragment's onClickEdit, which starts PublishPostsActivity for that group.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupTopicFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final GroupTopicFragment$$ViewBinder binder;
    final GroupTopicFragment target;

    GroupTopicFragment$$ViewBinder$1(GroupTopicFragment$$ViewBinder binder, GroupTopicFragment groupTopicFragment) {
        this.binder = binder;
        this.target = groupTopicFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickEdit(view);
    }
}
