package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.view.View;

class GroupTopicFragment$GroupHead$1 implements View.OnClickListener {
    final GroupTopicFragment$GroupHead head;
    final GroupTopicFragment fragment;

    GroupTopicFragment$GroupHead$1(GroupTopicFragment$GroupHead head, GroupTopicFragment fragment) {
        this.head = head;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reads the fragment's current group at click time, so the latest group from a refresh is
        // sent.
        if (this.head.fragment.group != null) {
            Intent intent = new Intent(this.head.fragment.getActivity(), GroupInfoActivity.class);
            // Group is passed as a Serializable extra, matching how the fragment itself receives
            // it.
            intent.putExtra("group", this.head.fragment.group);
            this.head.fragment.startActivity(intent);
        }
    }
}
