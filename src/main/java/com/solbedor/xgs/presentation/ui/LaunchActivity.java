/*
 * Shows the splash screen for LaunchActivity and then routes to the main page or the visitor page,
 * each exactly once. initView first tries a stored pre-registration login, then shows a cached
 * flash ad and starts a timer thread whose length comes from that ad. The timer's bus event is
 * handled on the main thread by routeByLoginState. The shared navigated flag makes sure only one
 * of the routing paths, timer or pre-register login, opens a page. The NotifyInfo handler
 * refreshes or clears the cached ad in ObjectPrefs.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FlashAD;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.bean.LoginResult;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterSuccessExtra;
import com.solbedor.xgs.presentation.ui.visitor.VisitorMainActivity;
import com.solbedor.xgs.util.ObjectPrefs;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseActivity {

	@Bind(R.id.launchImageView)
	ImageView launchImageView;
	/**
	 * Read by splashThread, so it must be assigned by showFlashAd before the thread starts.
	 */
	FlashAD flashAd;
	/**
	 * Set once a route is taken, either by routeByLoginState or by a successful pre-register
	 * login, so later routing calls do nothing.
	 */
	private boolean navigated;

	/**
	 * 闪屏时间
	 */
	private Thread splashThread = new Thread() {
		@Override
		public void run() {
			try {
				if (flashAd != null) {
					if (flashAd.stay_time != 0) {
						Thread.sleep(flashAd.stay_time * 1000);
					} else {
						Thread.sleep(1000);
					}
				} else {
					Thread.sleep(1000);
				}
			} catch (InterruptedException localInterruptedException) {
			}
			EventSender.postEvent66();
		}
	};

	@Override
	public void setStatusBarColor(int color) {
		// The color argument is ignored; from API 19 the status bar is made translucent so the
		// splash image can draw under it.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void onEventMainThread(BusEvent event) {
		if (event.code == 66) {
			//表示是定时器发送的
			routeByLoginState();
		}
	}

	public void loadFlashAd() {
		if (NetUtils.hasNetwork(this)) {
			ServerApi.fetchActionData("http://app.backend.example/api_v2.php/Business/Index/getFlashAdvert");
		}
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public void onEventMainThread(NotifyInfo notifyInfo) {
		// Only notifications with count 28 and visible set are taken as the flash-ad response.
		// With ret 1 the ad is stored for later launches; any other ret removes the stored ad.
		if (notifyInfo.count == 28 && notifyInfo.visible) {
			HttpEntity httpEntity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
			if (httpEntity.ret == 1) {
				flashAd = JSON.parseObject(httpEntity.data, FlashAD.class);
				ObjectPrefs.saveObject(this, flashAd);
			} else {
				ObjectPrefs.clearObject(activity, FlashAD.class);
			}
		}
	}


	public void showFlashAd() {
		loadFlashAd();
		flashAd = (FlashAD) ObjectPrefs.loadObject(this, FlashAD.class);
		// The ad is taken from what ObjectPrefs holds at this moment, not from the request fired
		// just above. It is shown only when status is 1 and the current time in seconds lies
		// strictly between show_time and close_time. For example, with show_time 100 and
		// close_time 200, a time of 150 shows it, while 200 does not.
		if (flashAd != null && flashAd.status == 1) {
			long matchAct = System.currentTimeMillis() / 1000;
			if (matchAct < flashAd.close_time && matchAct > flashAd.show_time) {
				ImageLoader2.displayImage(this, flashAd.image_path, true, true, launchImageView);
			}
		}
	}

	/**
	 * Back is ignored, so the splash cannot be left until routing finishes.
	 */
	@Override
	public void onBackPressed() {

	}


	private void routeByLoginState() {
		if (navigated) {
			return;
		}
		navigated = true;
		// Both an auto-login setting and a stored LoginResult are needed for the main page; if
		// either is missing, the visitor page opens.
		if (isLoggedIn() && LoginManager.getLoginResult()!= null) {
			// 已登录 ->进入
			enterMainPage();
		} else {
			enterVisitorPage();
		}
	}


	private boolean isLoggedIn() {
		return LoginManager.isAutoLogin(activity);
	}

	/**
	 * 已登录
	 */
	private void enterMainPage() {
		LoginResult autoResult = LoginManager.getLoginResult();
		// friend_num and topic_num are set to -1 and saved before the main page opens.
		autoResult.setFriend_num(-1);
		autoResult.setTopic_num(-1);
		LoginManager.saveLoginResult(autoResult);
		Intent intent = new Intent();
		intent.setClass(activity, MainFragmentActivity.class);
		startActivity(intent);
		finish();
	}

	private void enterVisitorPage() {
		Intent intent = new Intent();
		intent.setClass(activity, VisitorMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 启动计时器
	 */
	public void startSplashTimer() {
		splashThread.start();
	}

	@Override
	public void initView() {
		// Pre-register login runs first so that its success can set navigated before the timer
		// fires. showFlashAd runs before the timer starts so the thread sees the loaded ad's
		// stay_time.
		handlePreRegister();
		showFlashAd();
		startSplashTimer();
		AppStats.onLaunch();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	public void startMainIfEmpty() {

	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void handlePreRegister() {
		PreRegisterSuccessExtra preRegisterSuccessExtra = (PreRegisterSuccessExtra) ObjectPrefs.loadObject(this, PreRegisterSuccessExtra.class);
		// A stored PreRegisterSuccessExtra means a pre-registration is still waiting for its first
		// login.
		if (preRegisterSuccessExtra != null) {
			loginWithPreRegister(preRegisterSuccessExtra);
		}
	}

	private void loginWithPreRegister(final PreRegisterSuccessExtra extra) {
		Map<String, String> params = new HashMap<>();
		params.put("loginId", extra.phone);
		params.put("password", extra.passWord);
		OkHttpUtil.postAsync("http://app.backend.example/api_v2.php/Rest/User/appLogin", params, new SimpleCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(HttpEntity result) {

				// Only ret 1 counts as success. The stored pre-register record is cleared so it is
				// not replayed on the next launch, and navigated is set so the timer's routing is
				// skipped. Failure or another ret does nothing, and the timer routes as usual.
				if (result.ret == 1) {
					LoginPackage loginPackage = JSON.parseObject(result.data , LoginPackage.class);
					LoginManager.onLoginSuccess(loginPackage.loginUser);
					LoginManager.saveLoginAccount(activity, extra.phone, extra.passWord);
					ObjectPrefs.clearObject(activity, PreRegisterSuccessExtra.class);
					navigated = true;
					IntentNavigator.openMainPreRegister(activity, true);
				}
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onFinish() {

			}
		});
	}
}
