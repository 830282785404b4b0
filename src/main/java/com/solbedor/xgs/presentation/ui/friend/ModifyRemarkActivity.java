/*
 * Prefills the input with the current display name, with the cursor at its end, and saves on the
 * header's right button. Saving reloads the friend from LocalDataStore by the id from the intent,
 * writes the trimmed text as show_name, stores the friend again and closes. A friend not in the
 * local store gets a toast, and the screen stays open.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;

/**
 * Sets the remark (the name shown instead of the nickname) of friend "fid", starting from the
 * name now shown ("nick_name"). The remark is the friend's show_name in the stored friend list,
 * which the friend screens show.
 */
public class ModifyRemarkActivity extends BaseActivity {

    private EditText remarkET;
    private String friendId;

    @Override
    public int getLayoutId() {
        return R.layout.modify_remark_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("修改备注");
        setBackButton();
        friendId = getIntent().getStringExtra("fid");
        remarkET = (EditText) findViewById(R.id.remark_input);
        String name = getIntent().getStringExtra("nick_name");
        remarkET.setText(name);
        // Puts the cursor after the prefilled text; skipped when the extra is missing, where
        // name.length() would throw.
        if (name != null) remarkET.setSelection(name.length());
        mHeaderLayout.setRightButton("保存", new ClickListener() {
            @Override
            public void onClick(View v) {
                saveRemark(remarkET.getText().toString().trim());
            }
        });
    }

    private void saveRemark(String remark) {
        // Read at save time, so the record written back is the stored one with only show_name
        // changed.
        Friend friend = LocalDataStore.getFriend(activity, friendId);
        if (friend == null) {
            ToastUtil.showToast(activity, "对方还不是你的好友");
            return;
        }
        // an empty remark shows the nickname again
        friend.setShow_name(TextUtils.isEmpty(remark) ? friend.getNickname() : remark);
        LocalDataStore.saveFriend(activity, friend);
        ToastUtil.showToast(activity, "修改成功");
        finish();
    }
}
