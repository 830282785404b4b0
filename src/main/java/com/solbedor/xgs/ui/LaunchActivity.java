/*
 * Splash screen that starts location lookup, waits at least one second and then routes to
 * auto-login, the index page or the welcome page. A CountDownLatch of two is released once by
 * onCreate and once by mDelayThread after its sleep. mPopupServiceHintThread waits on the latch
 * and posts MSG_INIT_OK, carrying the activity, to a static handler on the main looper. The
 * handler acts only for activities still attached, which onCreate adds and onDestroy removes, so a
 * page destroyed during the wait is not navigated from.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbedor.xgs.R;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.LocationHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.SysOSAPI;
import com.solbedor.xgs.visitor.ui.VisitorIndexActivity;
import com.solbedor.xgs.visitor.ui.VisitorLoginActivity;
import com.solbedor.xgs.visitor.ui.VisitorWelcomeActivity;

import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/**
 * 闪屏页
 * @see 显示启动闪图，完成初始化后会进入主页。
 */
public class LaunchActivity extends Activity {
	static final String TAG = LaunchActivity.class.getSimpleName();

	/* 跳转引导页 */
	private static final int MSG_GOTO_GUIDE = 2;
	/* 初始化完成 */
	private static final int MSG_INIT_OK = 1;
	
	public static final int MSG_EXIT = 100;

	/**
	 * Static and bound to the main looper, so it outlives any single activity and its messages run
	 * on the UI thread; pages are tracked in its set.
	 */
	private static final SplashHandler SPLASH_HANDLER = new SplashHandler(
			Looper.getMainLooper());

	/* 初始化线程计数器 */
	private final CountDownLatch mInitLatch = new CountDownLatch(2);

	/* 延迟线程 */
	private Thread mDelayThread = new Thread() {
		public void run() {
			try {
				// An interrupt still falls through to countDown, so the waiting thread is never
				// left blocked by this one.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			mInitLatch.countDown();
		}
	};

	/* 等待初始化完成的线程 */
	private Thread mPopupServiceHintThread = new Thread() {
		public void run() {
			try {
				mInitLatch.await();
			} catch (InterruptedException e) {
			}
			// msg.obj identifies the sending page, so the handler can ignore the message once that
			// page has detached.
			Message msg = SPLASH_HANDLER.obtainMessage();
			msg.what = MSG_INIT_OK;
			msg.obj = LaunchActivity.this;
			msg.sendToTarget();
		}
	};

	private static class SplashHandler extends Handler {
		private HashSet<LaunchActivity> set = new HashSet<LaunchActivity>();

		public SplashHandler(Looper looper) {
			super(looper);
		}

		public void attach(LaunchActivity page) {
			if (page != null) {
				set.add(page);
			}
		}

		public void detach(LaunchActivity page) {
			if (page != null) {
				set.remove(page);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// MSG_EXIT finishes every attached page regardless of msg.obj.
			if (msg.what == MSG_EXIT) {
				for (LaunchActivity map : set) {
					map.finish();
				}
				return;
			}

			// Messages for a page that is no longer in the set are dropped.
			if (set.contains(msg.obj)) {
				LaunchActivity page = (LaunchActivity) msg.obj;
				switch (msg.what) {
				case MSG_GOTO_GUIDE:
					page.startGuidePage();
					AppUtils.installAppShortCut(page);
					page.finish();
					break;
				case MSG_INIT_OK:
					page.startMainPage(false);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开始定位
		LocationHelper.Location(getApplicationContext());
		SPLASH_HANDLER.attach(this);
		SysOSAPI.initDpiInfo(LaunchActivity.this);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_splash);
		} catch (Exception e) {
			e.printStackTrace();
		}

		

		// Both threads start before onCreate's own countDown; the order doesn't matter, since
		// await returns only after both counts arrive.
		mDelayThread.start();
		mPopupServiceHintThread.start();
		mInitLatch.countDown();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the page here stops a late MSG_INIT_OK from starting the next screen for a
		// destroyed activity.
		SPLASH_HANDLER.detach(this);
	}

	/**
	 * Left empty, so Back does nothing while the splash is shown.
	 */
	@Override
	public void onBackPressed() {
	}

	private void startGuidePage() {		
	}

	private void startMainPage(boolean clearTop) {
		//自动登录
		boolean isAutoLogin = false;
		// When both a stored user id and a password exist, login is handed to
		// VisitorLoginActivity.doLogin, and this method itself neither starts another page nor
		// finishes.
		SharedPreferences preference = getApplicationContext()
				.getSharedPreferences("SP_LOGIN_INFO",
						Context.MODE_PRIVATE);
		if(preference!=null){
			String account = preference.getString("SP_LOGIN_INFO_USERID", "");
			String password = preference.getString("SP_LOGIN_INFO_PASSWORD", "");
			if(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)){
				new VisitorLoginActivity();
				VisitorLoginActivity.doLogin(account, password, this);
				isAutoLogin = true;
			}
		}
		
		//根据是否第一次启动app显示欢迎页或者直接进入首页
		if(!isAutoLogin){
			Intent intent = new Intent();
			// A non-empty FIRST_START value means the app was opened before, so the index page
			// opens with CLEAR_TOP; otherwise the welcome page is shown.
			if(!StringUtils.isEmpty(AppUtils.getSharedPreferences(this, "FIRST_START"))){
				intent.setClass(this, VisitorIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				intent.setClass(this, VisitorWelcomeActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}
}
