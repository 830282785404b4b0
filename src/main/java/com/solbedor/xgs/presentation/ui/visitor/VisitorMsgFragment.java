/*
 * Placeholder message tab for visitors: it supplies its layout, and every bound click area sends
 * the user to VisitorLoginActivity.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment;

public class VisitorMsgFragment extends BaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_msg;
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.toLoginBtn, R.id.teizi_item_click_linearLayout, R.id.like_item_click_linearLayout, R.id.new_friend_ll})
    public void onClick() {
        gotoLogin();
    }

    /**
     * Starts the login screen from the base fragment's context field.
     */
    protected void gotoLogin() {
        startActivity(new Intent(context, VisitorLoginActivity.class));
    }
}
