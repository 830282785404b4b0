/*
 * Collects a visitor's name, mobile number, position, organisation and occupation, validates them
 * and posts them for pre-registration. checkData copies the widgets' text into the *Con fields,
 * which the request and saveCacheData then read, so it must run before either. The occupation is
 * not typed: it comes back from MeOccuInfoActivity through onActivityResult, which sets both the
 * shown name and occuId. On a server result of 1 the name and occupation are cached in shared
 * preferences and PreRegisterSuccessActivity opens; otherwise the server message is toasted.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.ui.MeOccuInfoActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONObject;

public class PreRegisterUserInfoActivity extends Activity {

	@ViewInject(R.id.real_name_edit_view)
	private EditText realName;
	
	@ViewInject(R.id.mobile_edit_view)
	private EditText mobile;
	
	@ViewInject(R.id.position_name_edit_view)
	private EditText positionName;
	
	@ViewInject(R.id.organization_edit_view)
	private EditText orgName;
	
	@ViewInject(R.id.text_view_occu_con)
	private TextView occuName;
	
	@ViewInject(R.id.to_pre_register_btn)
	private Button toPreRegBtn;
	
	@ViewInject(R.id.click_select_occu)
	private RelativeLayout toSelectOccu;
	
	/**
	 * Filled by checkData on every submit attempt, valid or not, and read afterwards by the
	 * request and cache code.
	 */
	private String realNameCon;
	private String mobileCon;
	private String positioCon;
	private String nuitNameCon;
	private String occupationCon;
	/**
	 * Set only in onActivityResult; it stays null until an occupation selection returns, and is
	 * cached next to the occupation name.
	 */
	private String occuId;

	/** 预注册信息的本地缓存 */
	private static SharedPreferences preference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_register_user_info);
		ViewUtils.inject(this);
	}
	
	@OnClick(R.id.menu_back)
	private void onClickBack(View v){
		this.finish();
	}
	
	@OnClick(R.id.to_pre_register_btn)
	private void onClickSubmit(View v){
		if(checkData()){
			// Only reached after every field passed checkData; the occupation goes out by its
			// display name, and occuId is not among these arguments.
			RequestParams params = RequestDataHelper.getSendPreRegParams(realNameCon, mobileCon, positioCon, nuitNameCon, occupationCon);
			String url = "http://www.portal.example:8081/admin/register/register.do";
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// retResult starts at 0, so a body that fails to parse or lacks an integer
					// "ret" falls into the failure branch and toasts whatever message was read,
					// empty if parsing failed first.
					int retResult = 0;
					String message = "";
					try{
						JSONObject json =JsonUtils.getJSONObject(responseInfo.result);
						retResult = json.getInt("ret");
						message = json.optString("msg");
						}catch(Exception e){
							e.printStackTrace();
						}
					
					if (1 == retResult) {
						//缓存到本地
						saveCacheData();
						Intent i = new Intent();
						i.setClass(PreRegisterUserInfoActivity.this, PreRegisterSuccessActivity.class);
						PreRegisterUserInfoActivity.this.startActivity(i);
					}else{
						Toast.makeText(PreRegisterUserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
					}
					LogUtils.i("预注册提交信息返回值=======>"+responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport failures show a fixed toast and leave the form filled, so the user
					// can resubmit.
					Toast.makeText(PreRegisterUserInfoActivity.this, "预注册提交失败", Toast.LENGTH_SHORT).show();
					
				}
				
			}, AppContext.getInstance().getApplicationContext());
		}
	}
	
	/**
	 * 缓存到客户端
	 */
	protected void saveCacheData() {
		// Also assigns the static field. The real name goes under the nickname key next to the
		// occupation id and name, and commit writes synchronously before returning.
		preference = getApplicationContext().getSharedPreferences("PRE_REG_CACHE_FILE_NAME",MODE_PRIVATE);
        SharedPreferences.Editor localEditor = preference.edit();
        localEditor.putString("PRE_REG_CACHE_NICKNAME_KEY", realNameCon);
        localEditor.putString("PRE_REG_CACHE_OCCUID_KEY", occuId);
        localEditor.putString("PRE_REG_CACHE_OCCUNAME_KEY", occupationCon);
        localEditor.commit();
	}
	@OnClick(R.id.click_select_occu)
	private void onClickSelectOccu(View v){
		Intent i = new Intent();
		i.setClass(this, MeOccuInfoActivity.class);
		// The current occupation text travels with the is_register flag, and request code 9 must
		// match the check in onActivityResult.
		i.putExtra("is_register", true);
		i.putExtra("occu_info", occuName.getText().toString());
		startActivityForResult(i, 9);
	}

	/**
	 * 验证
	 */
	private boolean checkData() {
		realNameCon = realName.getText().toString();
		mobileCon = mobile.getText().toString();
		positioCon = positionName.getText().toString();
		nuitNameCon = orgName.getText().toString();
		occupationCon = occuName.getText().toString();
		boolean flag = false;
		// Checks run in form order and stop at the first failure, so only one toast shows per
		// attempt. Example: a filled name with an empty mobile toasts about the number and returns
		// false without looking at later fields.
		if(StringUtils.isEmpty(realNameCon)){
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(mobileCon) || !AppUtils.isMobileNum(mobileCon)){
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(positioCon)){
			Toast.makeText(this, "请填写您的职位", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(nuitNameCon)){
			Toast.makeText(this, "请填写您的工作单位", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(occupationCon)){
			Toast.makeText(this, "请选择职业系统", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned intent for request 9 is applied. A non-empty
		// child occupation wins: if both names come back, the child name and child id are used; if
		// neither is set, the current selection stays.
		if (data != null && requestCode == 9) {
			String newOccuName = data.getStringExtra("new_occu_name");// 新修改的名称
			String newOccuID = data.getStringExtra("new_occu_id");// 新修改的职业id
			String newChildOccuName = data.getStringExtra("new_child_occu_name");
			String newChildOccuID = data.getStringExtra("new_child_occu_id");
			if (!StringUtils.isEmpty(newChildOccuName)) {
				occuName.setText(newChildOccuName);
				occuId = newChildOccuID;
			} else if (!StringUtils.isEmpty(newOccuName)) {
				occuName.setText(newOccuName);
				occuId = newOccuID;
			}
		}
	}
	
	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch-down hides the soft keyboard when a focused view has a window token, before
		// the event is dispatched normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					InputMethodManager manager = (InputMethodManager) this
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		// The window's views get the event first; only if none consumes it does the activity's
		// onTouchEvent decide the return value.
		return this.getWindow().superDispatchTouchEvent(event) ? true : super
				.onTouchEvent(event);
	}
}
