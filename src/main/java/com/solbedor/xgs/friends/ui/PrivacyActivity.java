/*
 * Lets the user turn the authenticated friend-chat setting on or off, and opens the blacklist
 * screen. The toggle's starting state comes from the cached user info in AppContext. Each change
 * sends a GET with act "on" or "off", and only a response whose ret is 1 writes the new value back
 * to that cache. Every outcome shows a toast, with either the server's msg or a fixed failure
 * text.
 */
package com.solbedor.xgs.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私设置
 */
public class PrivacyActivity extends AbstractBaseActivity {
	
	@ViewInject(R.id.back_user_btn)
	private RelativeLayout toBlackList;
	
	@ViewInject(R.id.menu_back)
	private View menu_back;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	
	@ViewInject(R.id.is_friends_chat_switch_btn)
	private ToggleButton friendsChatSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		ViewUtils.inject(this);
		menu_topic.setText("隐私");
		
		boolean authFC = AppContext.getInstance().getUserInfo().getAuthFriendChat();
		// Runs before the listener is attached, so setting the initial state sends no request.
		if(authFC){
			friendsChatSwitch.setChecked(true);
		}
		
		friendsChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					doFriendsChatSwitch("on");
				}else{
					doFriendsChatSwitch("off");
				}
			}
		});
	}
	

	/**
	 * 执行认证好友聊天开启，关闭功能
	 * @param act on 或 off
	 */
	protected void doFriendsChatSwitch(final String act) {
		// Captured so the success callback can store the value that matches the request it
		// answers.
		final boolean authFriendChat = "on".equals(act) ? true : false;
		String url = "http://api.example/api.php/Profile/is_friend_chat_switch";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", "app");
		params.addQueryStringParameter("act", act);
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String rs = responseInfo.result;
				LogUtils.i("开启、关闭认证聊天请求返回值===》" + rs);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(rs);
					// optInt gives 0 when ret is absent, so any reply without ret equal to 1 only
					// shows its msg and leaves the cached setting unchanged.
					if(jsonObject.optInt("ret") == 1){
						Toast.makeText(AppContext.getInstance(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
						
						AppContext.getInstance().getUserInfo().setAuthFriendChat(authFriendChat);
					} else {
						Toast.makeText(AppContext.getInstance(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
						
					}
				} catch (JSONException e) {
					// Reached when the response body is not valid JSON.
					Toast.makeText(AppContext.getInstance(), "操作失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try {
					Toast.makeText(AppContext.getInstance(), "操作失败，请重试!", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, AppContext.getInstance());
		
	}
	
	@OnClick(R.id.back_user_btn)
	public void onClickToBlackList(View v){
		Intent intent = new Intent();
		intent.setClass(this, BlackListActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View view){
		finish();
	}
	
}
