/*
 * Screen for binding a phone number after a WeChat login. It runs in one of two modes chosen by
 * the isOldUser extra. An existing user is bound through ServerApi.bindPhone, and the reply
 * arrives later as a NotifyInfo event with count 52. A new user is registered by posting the
 * WeChat ids, nickname and occupation to weixinReg, then logged in and sent to the main screen. A
 * verification code is fetched by SMS, the server's code is kept, and the user's entry is checked
 * against it locally before either path is taken. setupViews must run before registering so the
 * mode and WeChat ids are set.
 */
package com.solbedor.xgs.presentation.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.EditTextHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录绑定手机
 */
public class WXBindPhoneActivity extends BaseActivity {
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_verify_code)
    EditText edit_verify_code;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.btn_verify_code)
    Button btn_verify_code;
    @Bind(R.id.eye_peak_password)
    ImageView eye_peak_password;
    @Bind(R.id.nextBtn)
    TextView nextBtn;

    /**
     * Null until the first code arrives. startCountDown replaces it each time.
     */
    private VerifyCodeTimer verifyTimer;
    private boolean passwordVisible = false;
    /**
     * The "code" field of the SMS reply, compared with a double MD5 of the user's entry. It stays
     * null until a request succeeds.
     */
    String verifyCode;
    private String nickname;
    private String occuId;
    private String unionId;
    private String openId;
    private boolean isOldUser;

    /**
     * Hashes the typed code twice and compares it with the stored value. While verifyCode is null,
     * equals returns false, so registering is refused until a code has been received.
     */
    private boolean checkVerifyCode() {
        String md5Code = AppUtil.md5(AppUtil.md5(EditTextHelper.getText(edit_verify_code)));
        return md5Code.equals(verifyCode);
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister(View view) {
        final String username = edit_phone.getText().toString().trim();
        final String password = edit_password.getText().toString().trim();
        if (StringUtil.isEmpty(username) || !AppUtil.isPhoneNumber(username)) {
            ToastUtil.showToast(activity, "请输入正确手机号码");
        } else if (!checkVerifyCode()) {
            ToastUtil.showToast(activity, "请输入正确手机验证码");
        } else if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast(activity, "请输入6~20位密码");
        } else if (!NetUtils.hasNetwork(this)) {
            ToastUtil.showToast(activity, "网络未连接");
        } else {
            if (isOldUser) {
                doRegister(username, EditTextHelper.getText(edit_verify_code), password);
            } else {
                submitWxRegister();
            }
        }
    }

    /**
     * Sends the raw code rather than the hash. The result is not returned here but handled in
     * onEventMainThread under count 52.
     */
    private void doRegister(String username, String verCode, String password) {
        showLoading(activity, "操作中...");
        ServerApi.bindPhone(username, verCode, password);
    }


    /**
     * 开始60秒倒数
     */
    final void startCountDown() {
        // A still-running timer is cancelled first so two timers never drive the button at once. A
        // finished one is simply replaced.
        if (verifyTimer != null && !verifyTimer.finished) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        // 60 000 ms with 1 000 ms steps gives a 60-second countdown.
        verifyTimer = new VerifyCodeTimer(this, 60*1000, 1000);
        verifyTimer.start();
    }

    @OnClick(R.id.btn_verify_code)
    public void onClickVerifyCode(View view) {
        // Ignores taps while a countdown runs or while the label reads 正在获取, which marks a request
        // still in flight.
        if ((verifyTimer == null || verifyTimer.finished) && !"正在获取".equals(btn_verify_code.getText().toString())) {
            String val = edit_phone.getText().toString().trim();
            if (StringUtil.isEmpty(val) || !AppUtil.isPhoneNumber(val)) {
                ToastUtil.showToast(activity, "请输入正确的手机号码");
            } else if (!NetUtils.hasNetwork(this)) {
                ToastUtil.showToast(activity, "网络未连接");
            } else {
                btn_verify_code.setText("正在获取");
                requestVerifyCode();
            }
        }
    }


    private void requestVerifyCode() {
        // On ret 1 the data is parsed as JSON, its code is stored and the countdown starts. Any
        // other ret, or a failed request, restores the label so the guard in onClickVerifyCode
        // allows a retry.
        ServerApi.sendSmsCode("http://app.example/api_v2.php/Rest/User/sendSMSForWxReg", edit_phone.getText().toString().trim(), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    try {
                        JSONObject object = new JSONObject(entity.data);
                        verifyCode = object.getString("code");
                        startCountDown();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    btn_verify_code.setText("获取验证码");
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                btn_verify_code.setText("获取验证码");
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        // 绑定手机请求的结果
        if (event.count == 52) {
            dismissLoading();
            if (event.visible) {
                HttpEntity entity = JSON.parseObject(event.text, HttpEntity.class);
                if (entity.ret == 1) {
                    ToastUtil.showToast(activity, "绑定成功");
                    LoginManager.setMobile(edit_phone.getText().toString().trim());
                    finish();
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }
    /**
     * Mirror of the password text kept by the watcher. Its length places the cursor at the end
     * after the visibility toggle changes the transformation method.
     */
    String password = "";

    @Override
    public void setupListeners() {
        // Registering is what lets onEventMainThread receive the bind result.
        EventBusHelper.register(this);
    }

    @OnClick(R.id.eye_peak_password)
    public void onClickPeakPassword(View view) {
        // Each tap flips the mode. Visible text shows the closed-eye icon, and hidden text shows
        // the open eye.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            eye_peak_password.setImageResource(R.drawable.sig_icon_closeeyes);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit_password.setSelection(password.length());
        } else {
            eye_peak_password.setImageResource(R.drawable.sig_icon_eyes);
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_password.setSelection(password.length());
        }
    }

    /**
     * Called from initView. It keeps the password field and the eye icon in step: the icon shows
     * only while the field has text.
     */
    public void bindPasswordWatcher() {
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = edit_password.getText().toString();
                if (!StringUtil.isEmpty(password)) {
                    eye_peak_password.setVisibility(View.VISIBLE);
                } else {
                    eye_peak_password.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The WeChat ids, nickname and occupation come from the intent in setupViews. The code is sent
     * as typed. On ret 1 the data is parsed as a LoginPackage, its user is logged in and the app
     * goes to main. onStart and onFinish wrap the request in the loading dialog.
     */
    private void submitWxRegister() {
        final String phone = edit_phone.getText().toString().trim();
        // This local variable shadows the password field and holds the trimmed text.
        final String password = edit_password.getText().toString().trim();
        String code = edit_verify_code.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("unionid", unionId);
        map.put("user_occu", occuId);
        map.put("pass", password);
        map.put("phone", phone);
        map.put("nickname", nickname);
        map.put("code", code);
        OkHttpUtil.postAsync("http://app.example/api_v2.php/Rest/User/weixinReg", map, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    LoginPackage loginPackage = JSON.parseObject(entity.data, LoginPackage.class);
                    LoginManager.onLoginSuccess(loginPackage.loginUser);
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
            public void onStart() {
                showLoading(activity, "正在处理...");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_bind_phone;
    }

    @Override
    public void initView() {
        bindPasswordWatcher();
        setHeaderTitle("绑定手机");
    }

    @Override
    public void setupViews() {
        // Defaults to the new-user mode when the extra is absent. An existing user gets a visible
        // skip button, and the current time in milliseconds is saved as a string under
        // SHOW_BIND_PHONE_TIME. A new user reads the WeChat extras, and the button is made
        // invisible but keeps its space.
        isOldUser = getIntent().getBooleanExtra("isOldUser", false);
        if (isOldUser) {
            nextBtn.setVisibility(View.VISIBLE);
            PrefUtil.putString(activity, "SHOW_BIND_PHONE_TIME", System.currentTimeMillis() + "");
        } else {
            nickname = getIntent().getStringExtra("nickname");
            occuId = getIntent().getStringExtra("new_chile_occ_id");
            unionId = getIntent().getStringExtra("unionId");
            openId = getIntent().getStringExtra("openId");
            nextBtn.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick(R.id.nextBtn)
    public void onNextBtn() {
        finish();
    }
}
