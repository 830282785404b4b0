/*
 * Runs a phone-plus-SMS-code login screen. getCodeClick validates the number and asks ServerApi
 * for a code. The reply arrives later as a NotifyInfo event on the main thread, which keeps the
 * returned code and userType in fields and preferences and starts a 60-second countdown on the
 * button. onLoginClick compares the typed code with that stored value, and doLogin routes by
 * userType to an invite-code screen, a registration form, or a request that logs in by code.
 * Incoming intents can force a logout, and a saved pre-registration record triggers an automatic
 * password login when the view is built.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.share.ShareHelper;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.XGSLoginActvity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.KeyboardListener;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ObjectPrefs;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.SoftKeyboardObserver;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.guide.GuideBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游客过来进行短信登录的页面
 */

public class VisitorLoginActivity extends BaseActivity {

    @Bind(R.id.telET)
    EditText mTelET;
    @Bind(R.id.codeET)
    EditText mCodeET;
    @Bind(R.id.getCodeTV)
    TextView mGetCodeTV;
    @Bind(R.id.loginBtn)
    Button mLoginBtn;
    /**
     * Value the server returned with the code; isCodeValid compares it to the double MD5 of the
     * typed code, and verifyCode_ may restore it from preferences.
     */
    private String verifyCode;
    /**
     * Chooses the branch in doLogin and checkCodeNotReceived; it stays 0 until a code reply or
     * cached value sets it, and 0 matches no branch.
     */
    private int userType;
    /**
     * Number the code was requested for, captured in getCodeClick; doLogin reads the text field
     * only when this is still empty.
     */
    String phone;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before another code can be requested; getCodeClick ignores taps while it is
     * above zero.
     */
    int countdown = 0;
    private boolean codeSent = false;//是否已提示过未收到验证码
    private boolean submitting = false;//是否已经提交登录
    private long lastTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.login_v2_layout;
    }

    /**
     * Created lazily and reused for every conflict notice.
     */
    ConfirmDialog dialog;

    /**
     * When the intent carries conflict=true, this activity is handed to AppContext.finishActivity,
     * the session is logged out and a dialog reports the sign-in on another device.
     */
    private void handleConflictIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("conflict", false)) {
            AppContext.getInstance().finishActivity(this);
            LoginManager.logout(activity);
            showConflictDialog();
        }
    }

    private void handleReLoginIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("reLogin", false)) {
            AppContext.getInstance().finishActivity(this);
            LoginManager.logout(activity);
            ToastUtil.showToast(activity, "登录过期,请你重新登录");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because both handlers read getIntent() and would otherwise
        // see the intent the activity was started with.
        setIntent(intent);
        handleConflictIntent();
        handleReLoginIntent();
    }

    private void showConflictDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(activity);
        }
        dialog.setTitle((CharSequence) "下线通知");
        dialog.setMessage("同一账号已在其它设备登录");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reached only for userType 20 through doLogin. On ret 1 the returned user becomes the
     * logged-in user, the phone is saved with a null password, and the main screen opens.
     */
    public void requestLoginByCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", EditTextHelper.getText(mCodeET));
        OkHttpUtil.postAsync("http://api.host.example/api_v2.php/Rest/User/loginByCode", params, new SimpleCallback() {
            @Override
            public void onStart() {
                showLoading(activity, "登录中...", false);
            }

            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    LoginPackage loginPackage = JSON.parseObject(entity.data, LoginPackage.class);
                    LoginManager.onLoginSuccess(loginPackage.loginUser);
                    LoginManager.saveLoginAccount(activity, phone, null);
                    AppUtil.navigateToMain(activity, true);
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog shown in onStart.
                dismissLoading();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Also dismissed here, so a loading dialog does not stay up once another screen covers
        // this one.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private boolean isPhoneValid() {
        return AppUtil.isPhoneNumber(EditTextHelper.getText(mTelET));
    }

    //验证码是否有效
    private boolean isCodeValid() {
        // The typed code is hashed with MD5 twice and must equal the stored value. When
        // verifyCode_ returns null, equals is false and login stops with the wrong-code toast.
        String md5Code = AppUtil.md5(AppUtil.md5(EditTextHelper.getText(mCodeET)));
        return md5Code.equals(verifyCode_());
    }

    private void hideLoginViews() {
        // Applies GuideBuilder with radius 8 to the login button and with radius 8 and alpha 0.1
        // to the getCode view.
        GuideBuilder.of(mLoginBtn).radius(8).apply();
        GuideBuilder.of(activity, R.id.getCode).radius(8).alpha(0.1f).apply();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.getCode)
    public void getCodeClick() {
        // The button's own text marks a request in flight, so taps are ignored both during the
        // countdown and while a reply is pending.
        if (countdown > 0 || "正在获取".equals(EditTextHelper.getText(mGetCodeTV))) {
            return;
        }

        if (EditTextHelper.isEmpty(mTelET)) {
            ToastUtil.showToast(activity, "请输入手机号");
            return;
        }

        if (!isPhoneValid()) {
            ToastUtil.showToast(activity, "请输入正确的手机号");
            return;
        }

        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.showLoadFailToast(activity);
            return;
        }
        // This label stays until the NotifyInfo reply replaces it with the countdown or
        // resetGetCodeButton restores the first label.
        mGetCodeTV.setText("正在获取");
        phone = EditTextHelper.getText(mTelET);
        ServerApi.fetchUserCode(EditTextHelper.getText(mTelET));
    }

    /**
     * Stops and drops both timer objects so startCountdown builds fresh ones. true means the
     * request failed and restores the first label; false means the countdown expired, shows the
     * resend label and checks whether the code may not have arrived.
     */
    private void resetGetCodeButton(boolean b) {
        countdown = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (b) {
            mGetCodeTV.setText("获取验证码");
        } else {
            mGetCodeTV.setText("重发验证码");
            checkCodeNotReceived();
        }
    }

    /**
     * 检查60s之内是否收到验证码
     */
    private void checkCodeNotReceived() {

        // No hint once a login has been submitted.
        if (submitting)
            return;

        // The hint shows once per requested number: after it has shown, a later expiry stays
        // silent unless the field no longer matches phone.
        if (codeSent && EditTextHelper.getText(mTelET).equals(phone))
            return;

        // userType 20 also starts the floating logo animation, 10 and 11 get the wrong-number
        // hint, and 12 gets the review dialog.
        if (userType == 20) {
            ToastUtil.showToast(activity, "没收到验证码?使用用户名登录吧");
            showLogoAnimation();
        }

        if (userType == 10 || userType == 11) {
            ToastUtil.showToast(activity, "没收到验证码?是不是手机号输错了?");
        }
        if (userType == 12) {
            showReviewDialog();
        }
        codeSent = true;
    }

    /**
     * 显示审核弹窗
     */
    private void showReviewDialog() {
        ConfirmDialog reviewDialog = new ConfirmDialog(activity);
        reviewDialog.setPositiveButton("知道了", null);
        reviewDialog.setTitle((CharSequence) "提示");
        reviewDialog.setMessage("正在审核您的资料,请等待短信通知");
        reviewDialog.show();
    }

    /**
     * Trace: countdown is set to 60 and the task fires at once and then every 1000 ms. The first
     * tick shows 60s and leaves 59; the sixtieth, about 59 seconds later, shows 1s and leaves 0,
     * which calls resetGetCodeButton(false).
     */
    private synchronized void startCountdown() {
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so each one is posted to the UI
                    // thread before touching the view or countdown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetCodeTV.setText(countdown-- + "s");
                            if (countdown <= 0) {
                                resetGetCodeButton(false);
                            }

                        }
                    });
                }
            };
        }
        countdown = 60;
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // Only events whose count is 56 are handled. visible false shows the load-failure toast,
        // and a ret other than 1 shows the server message; both restore the first button label.
        if (notifyInfo.count == 56) {
            if (notifyInfo.visible) {
                HttpEntity httpEntity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                if (httpEntity.ret == 1) {
                    JSONObject object = JSON.parseObject(httpEntity.data);
                    verifyCode = object.getString("code");
                    userType = object.getIntValue("userType");
                    // Cached so verifyCode_ can restore the code and userType within ten minutes
                    // if the fields are empty.
                    saveLoginCache(verifyCode, userType);
                    startCountdown();
                } else {
                    resetGetCodeButton(true);
                    ToastUtil.showToast(activity, httpEntity.msg);
                }
            } else {
                resetGetCodeButton(true);
                ToastUtil.showLoadFailToast(activity);
            }

        }
    }

    /**
     * 保存验证码到本地
     */
    private void saveLoginCache(String verifyCode, int userType) {
        PrefUtil.putString(activity, "code", verifyCode + "");
        PrefUtil.putInt(activity, "userType", userType);
        // This timestamp is what verifyCode_ uses to decide whether the cached code is still
        // usable.
        PrefUtil.putLong(activity, "lastCodeTime", System.currentTimeMillis());
    }

    /**
     * 获取验证码
     */
    private String verifyCode_() {
        // Preferences are read only when no code is in memory and a timestamp was saved. For
        // example, a code saved 4 minutes ago is restored together with its userType, while one
        // saved 12 minutes ago leaves verifyCode null.
        if (verifyCode == null) {
            long lastCodeTime = PrefUtil.getLong(activity, "lastCodeTime");
            if (lastCodeTime > 0) {
                if (TimeUtil.minutesSince(lastCodeTime) < 10) {
                    verifyCode = PrefUtil.getString(activity, "code", null);
                    userType = PrefUtil.getInt(activity, "userType", 0);
                }
            }
        }
        return verifyCode;
    }

    @Override
    public void setupListeners() {
        // Registration lets onEventMainThread receive the code reply.
        registerEventBus();
    }

    @Override
    public void initView() {
        // Intents are handled before checkPreRegister, so a conflict or expired-login logout
        // happens before any automatic login starts.
        handleIntents();
        hideLoginViews();
        setupKeyboardWatcher();
        checkPreRegister();
    }

    public void checkPreRegister() {
        // A saved PreRegisterSuccessExtra supplies the phone and password for an automatic login.
        PreRegisterSuccessExtra extra = (PreRegisterSuccessExtra) ObjectPrefs.loadObject(this, PreRegisterSuccessExtra.class);
        if (extra != null) {
            loginWithPreRegister(extra);
        }
    }

    /**
     * Failures and results other than ret 1 are ignored silently and leave the record saved, so
     * the next initView tries again. On success the record is cleared before the main screen
     * opens.
     */
    private void loginWithPreRegister(final PreRegisterSuccessExtra extra) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", extra.phone);
        params.put("password", extra.passWord);
        OkHttpUtil.postAsync("http://api.host.example/api_v2.php/Rest/User/appLogin", params, new SimpleCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    LoginPackage loginPackage = JSON.parseObject(entity.data, LoginPackage.class);
                    LoginManager.onLoginSuccess(loginPackage.loginUser);
                    LoginManager.saveLoginAccount(activity, extra.phone, extra.passWord);
                    ObjectPrefs.clearObject(activity, PreRegisterSuccessExtra.class);
                    IntentNavigator.openMainActivity(activity, true);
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

    private void setupKeyboardWatcher() {
        // Hides headLL while the soft keyboard is shown and shows it again when the keyboard
        // closes.
        SoftKeyboardObserver numberObserver = new SoftKeyboardObserver(contentView);
        numberObserver.setEnabled(true);
        numberObserver.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                findViewById(R.id.headLL).setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                findViewById(R.id.headLL).setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.loginBtn)
    public void onLoginClick() {
        // Checks run in order: phone present, phone well-formed, code present, code matching,
        // network up. The first failure shows its toast and stops.
        if (EditTextHelper.isEmpty(mTelET)) {
            ToastUtil.showToast(activity, "请输入手机号");
            return;
        }

        if (!isPhoneValid()) {
            ToastUtil.showToast(activity, "请输入正确的手机号");
            return;
        }

        if (EditTextHelper.isEmpty(mCodeET)) {
            ToastUtil.showToast(activity, "请输入验证码");
            return;
        }

        if (!isCodeValid()) {
            ToastUtil.showToast(activity, "验证码有误");
            return;
        }

        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.showLoadFailToast(activity);
            return;
        }

        doLogin();

    }

    /**
     * 登录逻辑
     */
    private void doLogin() {
        // Set before routing and never cleared in this class, so checkCodeNotReceived stays silent
        // after the first attempt.
        submitting = true;
        // phone is normally set by getCodeClick; it can be empty when the code was restored from
        // the cache without a request in this instance.
        if (StringUtil.isEmpty(phone)) {
            phone = EditTextHelper.getText(mTelET);
        }
        // 10 opens the invite-code screen, 11 the registration form and 20 the code-login request;
        // any other value does nothing further.
        if (userType == 10) {
            openInviteCodeActivity();
        } else if (userType == 11) {
            //进入到注册信息这一步
            openRegisterInfo();
        } else if (userType == 20) {
            //使用短信进行登录
            requestLoginByCode();
        }
    }

    /**
     * 打开邀请码界面
     */
    private void openInviteCodeActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, InputInviteCodeActivity.class);
        intent.putExtra("phone", phone);
        // The raw typed code is passed on, not the hashed value.
        intent.putExtra("msmCode", EditTextHelper.getText(mCodeET));
        startActivity(intent);
    }

    /**
     * 打开注册信息界面
     */
    private void openRegisterInfo() {
        RegisterInfoExtra extra = new RegisterInfoExtra(2,
                phone, EditTextHelper.getText(mCodeET), null, null);
        // This activity is not finished here, so it stays in the back stack behind the
        // registration form.
        IntentNavigator.openRegisterPersonalInfo(this, extra, false);
    }

    @OnClick(R.id.wxLogin)
    public void wxLoginClick() {
        EventTracker.track(activity, "Login_Into_Wechat");
        // The loading dialog shown here is dismissed in onStop once another screen covers this
        // one.
        showLoading(activity, "正在跳转到微信授权页");
        ShareHelper.loginWithWechat(activity.getApplicationContext());
    }

    @OnClick(R.id.xgsLogin)
    public void xgsLoginClick() {
        Intent intent = new Intent(activity, XGSLoginActvity.class);
        startActivity(intent);
    }


    @Override
    public void startMainIfEmpty() {

    }

    protected void handleIntents() {
        handleConflictIntent();
        handleReLoginIntent();
    }


    private void showLogoAnimation() {
        // Adds a copy of the logo to the content view, places it over xgsLogoIV, hides the
        // original and bobs the copy.
        final ImageView ivImage = new ImageView(activity);
        ivImage.setImageResource(R.drawable.login_v2_icon_xgs);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) contentView).addView(ivImage, lp);
        ImageView xgsLogoIV = (ImageView) findViewById(R.id.xgsLogoIV);
        int[] xgsLogoIV_ = new int[2];
        int[] toutu = new int[2];
        xgsLogoIV.getLocationOnScreen(xgsLogoIV_);
        contentView.getLocationOnScreen(toutu);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivImage.getLayoutParams();
        // Margins are the logo's screen position minus the content view's. For example, a logo at
        // (120, 400) and content at (0, 72) give leftMargin 120 and topMargin 328.
        layoutParams.leftMargin = xgsLogoIV_[0] - toutu[0];
        layoutParams.topMargin = xgsLogoIV_[1] - toutu[1];

        xgsLogoIV.setVisibility(View.INVISIBLE);
        // Moves from 20 px above to 10 px below the start over 1000 ms, then reverses, and repeats
        // without end.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -20, 10);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        ivImage.startAnimation(animation);
    }

    @OnClick(R.id.closeBtn)
    public void onClose() {
        finish();
    }
}
