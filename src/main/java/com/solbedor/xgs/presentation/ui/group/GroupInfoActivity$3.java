package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

/**
 * Opens the admin manager with the current admin list and group id. The result comes back to
 * onActivityResult under request code 10010.
 */
class GroupInfoActivity$3 implements View.OnClickListener {
    final GroupInfoActivity activity;

    GroupInfoActivity$3(GroupInfoActivity groupInfoActivity) {
        this.activity = groupInfoActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.activity, GroupManagerSetActivity.class);
        Bundle bundle = new Bundle();
        // members may be null here if no code 35 event has arrived yet.
        bundle.putSerializable("qzList", ((Serializable)this.activity.members));
        bundle.putInt("groupId", this.activity.group.getGroupId());
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 10010);
    }
}
