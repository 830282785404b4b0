/*
 * Entry screen for visitors, with three buttons that open the login screen, IvcodeRegisterActivity
 * and the visitor topic list, each launched with FLAG_ACTIVITY_CLEAR_TOP. On creation it records a
 * first-start marker in shared preferences, and its back-key handler requires two presses to exit.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.visitor.VisitorTopicListActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.StringUtils;

public class VisitorIndexActivity  extends Activity {

	@ViewInject(R.id.button_login)
	private Button loginBtn;// 登录
	@ViewInject(R.id.button_preregister)
	private Button registerBtn;// 预注册
	@ViewInject(R.id.ivcode_text_con)
	private TextView visitorInBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_index);
		ViewUtils.inject(this);
		
		/**
		 * 首次启动App时记录启动标记
		 */
		String info = AppUtils.getSharedPreferences(VisitorIndexActivity.this, "FIRST_START");
		// The marker is written only when nothing is stored yet, so later launches leave the
		// existing value untouched.
		if(StringUtils.isEmpty(info)){
			AppUtils.setSharedPreferences(VisitorIndexActivity.this, "FIRST_START", "true");
		}
	}
	
	@OnClick(R.id.button_login)
	public void onClickToLogin(View v){
		Intent i = new Intent();
		i.setClass(this, VisitorLoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(i);
	}
	
	@OnClick(R.id.button_preregister)
	public void onClickToRegister(View v){
		Intent i = new Intent();
		i.setClass(this, IvcodeRegisterActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(i);
	}
	
	@OnClick(R.id.button_visitor)
	public void onClickToVisitor(View v){
		Intent i = new Intent();
		i.setClass(this, VisitorTopicListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(i);
	}
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0; 
	/**
	 * 两秒内连按两次返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the toast and records 10000; a press at 11500 ms,
			// 1500 ms later, kills the process; one at 12500 ms instead shows the toast again and
			// resets the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Returns false for every key, the back key included, without calling the superclass
		// handler.
		return false;
	}
}
