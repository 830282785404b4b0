/*
 * Friend-list screen that only supplies its layout, a header title and a back button; everything
 * else comes from BaseActivity and the layout.
 */
package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;

public class MyFriendListActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.my_friend_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setHeaderTitle("我的好友");
        setBackButton();
    }
}
