package com.solbedor.xgs.presentation.adapter;

import android.content.Intent;
import android.view.View;

import com.solbedor.xgs.data.bean.group.MyGroup;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Opens the group detail screen, passing the group as the "group" extra.
 */
class UserGroupAdapter$1 implements View.OnClickListener {
   final UserGroupAdapter adapter;
   final MyGroup group;

   UserGroupAdapter$1(UserGroupAdapter adapter, MyGroup group) {
      this.adapter = adapter;
      this.group = group;
   }

   @Override
   public void onClick(View v) {
      // Blocks private groups (join type 5) when the viewer's role is -1.
      if(this.group.getJoinType() == 5 && this.group.getMyRole() == -1) {
         ToastUtil.showToast(this.adapter.context, "非圈内成员不能查看隐私圈");
      } else {
         Intent intent = new Intent(this.adapter.context, GroupDetailFragmentActivity.class);
         intent.putExtra("group", this.group);
         this.adapter.context.startActivity(intent);
      }

   }
}
