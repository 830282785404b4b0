/*
 * Fragment for visitors in which each of eight bound views, when clicked, starts
 * VisitorLoginActivity through toLogin.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment;

//访客
public class VisitorFindFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void initView() {

    }
    @OnClick({R.id.hydtView, R.id.hbView, R.id.oyView,
            R.id.fjdrView, R.id.qzgcView,
            R.id.gsrwView, R.id.hdzxView,
            R.id.gkView})
    public void toLogin() {
        // context comes from BaseFragment; a new activity is started on every accepted click.
        startActivity(new Intent(context, VisitorLoginActivity.class));
    }

    @Override
    public int getLayoutId(){
        // Every id listed in the @OnClick above must exist in this layout.
        return R.layout.find_center_activity;
    }

}
