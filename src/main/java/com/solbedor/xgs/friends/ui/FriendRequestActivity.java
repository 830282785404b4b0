/*
 * Sends a friend request with a short greeting to the user named by the "user_id" extra. The
 * server call comes first; only when it returns 1 does the screen queue the matching chat-service
 * contact request, set the relation to 4, and broadcast the change. The reply is passed to a
 * main-thread Handler, which toasts the server message and, on success, closes with result code 16
 * carrying the relation and chat flag.
 */
package com.solbedor.xgs.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.BasicReturnPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestActivity extends AbstractBaseActivity {

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;
	@ViewInject(R.id.menu_next)
	private TextView menuNext;
	@ViewInject(R.id.requestCon)
	private EditText requestCon;

	private Handler mHandler;
	/**
	 * Set while a request is in flight, and reset on success, failure, or a rejected greeting, so
	 * repeated taps do not send duplicate requests.
	 */
	private boolean block = false;
	private String userId;

	private String nickname;
	/**
	 * These are static, so every instance shares them. They are reset from the intent in each
	 * onCreate and returned to the caller by doBack.
	 */
	public static int friendRelation=0;
	public static boolean authFriendChat=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request);
		ViewUtils.inject(this);
		menuTopic.setText("好友申请");
		menuNext.setText(getString(R.string.button_send));
		Intent intent = getIntent();
		userId= intent.getStringExtra("user_id");	
		friendRelation=intent.getIntExtra("friendRelation", 0);
		authFriendChat=intent.getBooleanExtra("authFriendChat", false);
		requestCon.setText("你好,我是"+AppContext.getInstance().getUserInfo().getNickname()+"!");
		requestCon.setSelection(requestCon.getText().length());
		// what 1 means the server accepted, so the message is shown and the screen closes; what 2
		// means it refused, and the screen stays open.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BasicReturnPackage bpBasicReturnPackage = (BasicReturnPackage) msg.obj;// 分别取出obtain方法带过来的消息
				switch (msg.what){
					case 1:
						Toast.makeText(FriendRequestActivity.this, bpBasicReturnPackage.getMessage(),Toast.LENGTH_SHORT).show();
						doBack();
						finish();
						break;
					case 2:
						Toast.makeText(FriendRequestActivity.this, bpBasicReturnPackage.getMessage(),Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};	
	}

	@OnClick(R.id.menu_next)
	private void sendFriendRequest(View v) {
		AppContext.getInstance().showProgressDialog("发送中...", FriendRequestActivity.this);
		// A second tap while a request is pending shows a warning and sends nothing.
		if(block){
			Toast.makeText(FriendRequestActivity.this, "不可重复请求",Toast.LENGTH_SHORT).show();
		}else {
			block = true;
			final String textString=requestCon.getText().toString();
			// Greetings longer than 16 characters are rejected before any request, and both the
			// flag and the dialog are released.
			if(textString.length()>16){
				Toast.makeText(FriendRequestActivity.this, "最多只能输入16个字符",Toast.LENGTH_SHORT).show();
				block=false;
				AppContext.getInstance().closeProgressDialog();
			}else {
				RequestParams params = RequestDataHelper.getAddFriendParams(userId, textString);
				XgsHttpHelper.getDataByGet("http://app.api.example/api.php/Friend/add_friend", params,
						new RequestCallBack<String>() {
					@Override
							public void onSuccess(final ResponseInfo<String> rs) {
								// The flag is cleared before parsing, so a JSONException still
								// lets the user try again.
								block = false;
								try {
									BasicReturnPackage brp = BasicReturnPackage
											.getReturnMessagePackage(new JSONObject(
													rs.result));
									Message msg = Message.obtain();
									if (brp.getReturn_result() == 1) {	
										// The contact request to the chat service is started 500 ms
										// later on a background thread, and only after the server
										// accepts the request.
										mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(new Runnable() {
											@Override
											public void run() {
											try {
												EMContactManager.getInstance().addContact(userId, textString);
											} catch (EaseMobException e) {
												System.out.println("环信好友申请失败");
												e.printStackTrace();
											}
											}
											}).start();
										}
									}, 500);
								// On success the text box is cleared and the relation becomes 4,
								// and the broadcast goes out before the handler closes the screen.
								msg.what = 1;													
								requestCon.setText("");
								friendRelation=4;
								FriendRequestActivity.this.doBroad(friendRelation,authFriendChat);
								} else {
									msg.what = 2;
								}
								msg.obj = brp;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								AppContext.getInstance().closeProgressDialog();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							block = false;
							try {
								Toast.makeText(FriendRequestActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
								AppContext.getInstance().closeProgressDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, this);
			}
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		doBack();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result before the key event is handled further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result code 16 carries the current static relation and chat flag back to the caller.
	 */
	private void doBack() {
		Intent intent = new Intent();
		intent.putExtra("friendRelation",friendRelation);
		intent.putExtra("authFriendChat",authFriendChat);
		setResult(16, intent);
		this.finish();
	}
	/**
	 * Other screens listening for this action receive the new relation and chat flag under
	 * different extra keys than doBack uses.
	 */
	private void doBroad(int friendRelation,boolean authFriendChat) {
		Intent intent = new Intent();
		intent.putExtra("getFriendRelation",friendRelation);
		intent.putExtra("getAuthFriendChat",authFriendChat);
		intent.setAction("com.solbedor.xgs.changeUserInfoBottom");
		AppContext.getInstance().sendBroadcast(intent);
	}
}
