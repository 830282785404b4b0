package com.solbedor.xgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;

/**
 * Tells a user without an invite code how to get one; back returns to the register form.
 */
public class RegisterNoInviteCodeTipsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_no_invite_code_tips);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}
}
