/*
 * Registers a visitor by phone number and invite code. The visitor enters a phone number and
 * requests an SMS code, sending the invite code from the launching intent along with it. The
 * server's reply carries the expected code, which is stored in verifyCode and compared locally
 * both while typing and on submit. A successful code request starts a 60-second countdown: a
 * daemon Timer thread posts one message per second to mHandler, which updates the button on the
 * main thread. cooldown and isWaitingForReturn together block repeat requests. Submitting checks
 * the form fields and forwards the invite code, phone and password to the personal-info screen.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.CheckInviteCodePackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.ui.RegisterNoInviteCodeTipsActivity;
import com.solbedor.xgs.ui.RegisterPersonalInfoActivity;
import com.solbedor.xgs.ui.UserProtocolActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.Timer;
import java.util.TimerTask;

public class VisitorRegisterActivity extends Activity {
    
    @ViewInject(R.id.menu_topic)
    private TextView menuTopic;
    @ViewInject(R.id.menu_back)
    private ImageView menuBack;
    @ViewInject(R.id.btn_verify_code)
    private Button btn_verify_code;
    @ViewInject(R.id.edit_verify_code)
    private EditText edit_verify_code;
    @ViewInject(R.id.yes_verify_code)
    private ImageView yes_verify_code;
    @ViewInject(R.id.btn_register)
    private Button btn_register;
    @ViewInject(R.id.btn_no_invite_code)
    private TextView btn_no_invite_code;
    @ViewInject(R.id.edit_password)
    private EditText edit_password;
    @ViewInject(R.id.eye_peak_password)
    private ImageView eye_peak_password;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.user_protocol_checkbox)
    private CheckBox checkBoxProtocol;
    
    /**
     * Created in onCreate on the main thread, so timer ticks and deferred response handling posted
     * here run on the UI thread, where views may be touched.
     */
    private Handler mHandler;
    /**
     * The code returned by the last successful send-code response. It stays null until one
     * arrives, and while it is null both the live check mark and onClickRegister reject every
     * input.
     */
    private String verifyCode;
    private String ivCode;  //注册邀请码
    /**
     * Seconds left before another code may be requested. A value of 0 or less allows a request; a
     * successful response sets it to 60, and each tick lowers it by one.
     */
    private int cooldown = 0;
    private TimerTask coolDownTimer = null;
    private Timer timer = null;
    private boolean show_password = false;
    /**
     * Set just before the GET is sent and cleared in both onSuccess and onFailure, so
     * onClickVerifyCode ignores taps only while one request is in flight.
     */
    private boolean isWaitingForReturn = false;  //记录是否请求已经发出了但是没返回
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_register);
        ViewUtils.inject(this);
        
        menuTopic.setText("注册");
        
        // May be null when the extra is absent; it is forwarded unchanged to the request params
        // and to the next screen.
        ivCode = getIntent().getStringExtra("ivCode");
        
        coolDownTimer = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();  
                message.what = 1;  
                mHandler.sendMessage(message);  
            }
        };
        timer = new Timer(true); 
        
        // Each what==1 tick lowers cooldown by one. At zero it restores the button label and
        // cancels the timer; otherwise it shows the remaining seconds. For example, after a fresh
        // start at 60, the immediate first tick shows "59s".
        mHandler = new Handler(){
            public void handleMessage(Message msg) {   
                switch (msg.what) {   
                case 1: 
                    cooldown--;
                    if(cooldown <= 0) {
                        btn_verify_code.setText("获取验证码");
                        timer.cancel();
                    }
                    else {
                        btn_verify_code.setText(cooldown + "s");
                    }
                }
            }

        };
        
        // Compares the whole field to verifyCode on every edit, so the check icon appears only on
        // an exact match and disappears as soon as one character differs.
        edit_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(verifyCode != null && verifyCode.equals(edit_verify_code.getText().toString()))  {
                    yes_verify_code.setVisibility(View.VISIBLE);
                }
                else {
                    yes_verify_code.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // Shows the peek icon only while the password field has text, so the visibility toggle
        // cannot be reached on an empty field.
        edit_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String pass = edit_password.getText().toString();
                if(!StringUtils.isEmpty(pass)) {
                    eye_peak_password.setVisibility(View.VISIBLE);
                }
                else {
                    eye_peak_password.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
    }
    
    /**
     * Sends the send-code GET request. On success the parsing is deferred 100 ms through mHandler;
     * on failure it is only logged, so no countdown starts and the user may tap again right away.
     */
    private void getDataCheckInviteCode(String url, RequestParams params) {
        isWaitingForReturn = true;  //标记请求已发出
        XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("发短信=====》responseInfo：" + responseInfo.result);
                isWaitingForReturn = false;  //表示请求已经返回
                mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        handleDataCheckInviteCode(responseInfo.result);
                    }}, 100);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isWaitingForReturn = false;  //表示请求已经返回
                LogUtils.v(msg);
            }
        }, AppContext.getInstance().getApplicationContext());
    }
    
    /**
     * Posts registration data. On success the result handling is deferred 100 ms onto mHandler; on
     * failure it is only logged, and the user stays on this screen.
     */
    private void getDataRegister(String url, RequestParams params) {
        XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        handleDataRegister(responseInfo.result);
                    }}, 100);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.v(msg);
            }
        }, AppContext.getInstance().getApplicationContext());
    }
    
    /**
     * A return_result of 1 stores the server's code and starts the countdown. Any other value
     * shows the server message instead. Parse exceptions are printed and swallowed, which leaves
     * verifyCode and cooldown unchanged.
     */
    private void handleDataCheckInviteCode(String inputStr) {
        try {
            CheckInviteCodePackage requestResult = RequestDataHelper
                    .getCheckInviteCodePackageResult(inputStr);
            if (requestResult.getReturn_result() == 1) {
                verifyCode = requestResult.getVerify_code();
                
                //启动验证码冷却
                cooldown = 60;
                // A new TimerTask and Timer are built for every request because the tick handler
                // cancels the previous Timer at zero, and a cancelled java.util.Timer cannot
                // schedule again.
                coolDownTimer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();  
                        message.what = 1;  
                        mHandler.sendMessage(message);  
                    }
                };
                timer = new Timer(true); 
                // The first tick runs immediately and later ones follow every 1000 ms. Because the
                // Timer is a daemon, it does not keep the process alive.
                timer.schedule(coolDownTimer, 0, 1000);
                
                // Set before the first tick message is processed, so this label shows only briefly
                // before the handler replaces it with "59s".
                btn_verify_code.setText(cooldown + "秒重发");
            }
            else {
                Toast.makeText(this, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
            }

            LogUtils.v("upload response:" + inputStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * A return_result of 1 opens the personal-info screen and finishes this one; any other value
     * shows a retry toast. Parse errors are printed and otherwise ignored.
     */
    private void handleDataRegister(String inputStr) {
        try {
            BasicReturnPackage requestResult = RequestDataHelper
                    .getBasicReturnPackageResult(inputStr);
            if (requestResult.getReturn_result() == 1) {
                Intent intent = new Intent();
                intent.setClass(VisitorRegisterActivity.this,
                        RegisterPersonalInfoActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
            }
            
            LogUtils.v("response:" + inputStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @OnClick(R.id.menu_back)
    public void onClickBack(View view) {
        finish();
    }
    
    /**
     * Guard order: a request in flight ignores the tap, an invalid phone shows a toast, and a
     * running cooldown silently ignores the tap. Only when all three pass is a request sent.
     */
    @OnClick(R.id.btn_verify_code)
    public void onClickVerifyCode(View view) {
        if(!isWaitingForReturn) {
            String phone = edit_phone.getText().toString();
            if(StringUtils.isEmpty(phone) || !AppUtils.isMobileNum(phone)){
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
            else {
                if(cooldown <= 0){
                    RequestParams params = RequestDataHelper.getCheckInviteCodeParams(phone, ivCode);
                    getDataCheckInviteCode("http://app.example/api.php/Service/send_check_code", params);
                }
            }
        }
    }
    
    @OnClick(R.id.eye_peak_password)
    public void onClickPeakPassword(View view) {
        // When true, HideReturnsTransformationMethod shows the password as plain text and the icon
        // switches. Toggling again restores the masked password and the original icon.
        show_password = !show_password;
        if(show_password) {
            eye_peak_password.setImageResource(R.drawable.nd_eye_not_eak);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
        }
        else {
            eye_peak_password.setImageResource(R.drawable.nd_eye_peak);
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    
    @OnClick(R.id.btn_register)
    public void onClickRegister(View view) {
        String phone = edit_phone.getText().toString();
        String verify_code = edit_verify_code.getText().toString();
        String password = edit_password.getText().toString();
        
        if(!checkBoxProtocol.isChecked()){
            Toast.makeText(VisitorRegisterActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if(StringUtils.isEmpty(phone)
                || !AppUtils.isMobileNum(phone)) {
            Toast.makeText(VisitorRegisterActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // verify_code comes from getText().toString() and is not null in practice. The comparison
        // fails whenever verifyCode is still null, so a code must have been requested successfully
        // first.
        if(verify_code == null || !verify_code.equals(verifyCode)) {
            Toast.makeText(VisitorRegisterActivity.this, "请输入正确手机验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if(!StringUtils.isEmpty(password)){
            // Length bounds are inclusive: 5 characters are rejected, while 6 and 20 are accepted.
            if(password.length() < 6|| password.length() > 20){
                Toast.makeText(this, "请输入6~20位密码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            Toast.makeText(this, "请输入6~20位密码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(VisitorRegisterActivity.this, RegisterPersonalInfoActivity.class);
        // Passes the invite code, phone and password under these keys. Finishing removes the form
        // from the back stack.
        intent.putExtra("invite_code", ivCode);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }
    
    @OnClick(R.id.btn_no_invite_code)
    public void onClickNoInviteCode(View view) {
        Intent intent = new Intent();
        intent.setClass(VisitorRegisterActivity.this, RegisterNoInviteCodeTipsActivity.class);
        startActivity(intent);
        finish();
    }
    
    @OnClick(R.id.user_protocol_show_lable)
    public void onClickShowProtocol(View v) {
        Intent intent = new Intent(VisitorRegisterActivity.this, UserProtocolActivity.class);
        startActivity(intent);
    }
       
}
