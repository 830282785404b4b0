/*
 * Fragment-capable counterpart of the plain base activity. On creation it redirects to the visitor
 * login screen when the singleton has no login result, then pushes itself onto the shared activity
 * manager. A back press pops it again.
 */
package com.solbedor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.widget.NewDataToast;

/**
 * 碎片化activity基类
 * <p/>
 * 1.检测是否已登录
 * 2.activity管理
 */
public abstract class AbstractBaseFragmentActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a null login result triggers the redirect. The activity keeps running and is still
		// pushed below.
		if (AppContext.getInstance().getLoginResult() == null) {
			try {
				// A failure to show the toast is caught and printed, so it cannot block starting
				// the login screen.
				NewDataToast.makeText(getApplicationContext(), "登录消息失效，请重新登录", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, VisitorLoginActivity.class);
			startActivity(intent);
		}
		//activity入栈
		AppContext app = AppContext.getInstance();
		// Registration is unconditional, so the manager holds this activity even when the user is
		// being sent to log in.
		app.getActivityManager().pushActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//activity出栈
		AppContext app = AppContext.getInstance();
		// The pop comes after super.onBackPressed and is tied to the back key alone.
		app.getActivityManager().popActivity(this);
	}
}
