/*
 * Confirms a finished pre-registration. setupViews takes the PreRegisterSuccessExtra from the
 * launching intent and stores it through ObjectPrefs, and the only way out is the to_visitor_in
 * button, since back presses are ignored.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ObjectPrefs;

public class PreRegisterSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        // The extra is keyed by its class's simple name; if it is absent, the cast yields null and
        // null is what saveObject receives.
        PreRegisterSuccessExtra extra = (PreRegisterSuccessExtra) getIntent()
                .getSerializableExtra(PreRegisterSuccessExtra.class.getSimpleName());
        ObjectPrefs.saveObject(this, extra);
    }

    @Override
    public void initView() {

    }

    @Override
    public void startMainIfEmpty() {

    }

    @OnClick(R.id.to_visitor_in)
    void onClickToVisitor(View view) {
        Intent intents = new Intent();
        intents.setClass(this, VisitorMainActivity.class);
        startActivity(intents);
        // Finishing removes this screen from the back stack, so leaving VisitorMainActivity does
        // not return here.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_register_success;
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
