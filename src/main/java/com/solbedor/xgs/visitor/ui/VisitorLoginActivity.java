/*
 * Logs a user in by posting account and password, then signs into the chat service and loads local
 * contacts and conversations. onCreate prefills the account and may start a login from intent
 * extras or from credentials saved by an earlier success; the button starts one from the typed
 * fields. doLogin is static and takes any Context, so other screens can call it. It shares the
 * static preference field and posts the static runnable, which reads back the user ID that doLogin
 * stored on the AppContext singleton.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.LoginResult;
import com.solbedor.xgs.fragment.MainFragmentActivity;
import com.solbedor.xgs.im.bean.User;
import com.solbedor.xgs.im.helper.ConversationDao;
import com.solbedor.xgs.im.helper.UserDao;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.ui.RegisterForgetPasswordActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class VisitorLoginActivity extends Activity {
	
	@ViewInject(R.id.menu_topic)
	private TextView menuTitle;

	@ViewInject(R.id.edit_account)
	private EditText editAccount;
	
	@ViewInject(R.id.edit_password)
	private EditText editPassword;
	
	@ViewInject(R.id.button_login)
	private Button loginBtn;// 登录
	
	/** 登录信息的本地缓存 */
	private static SharedPreferences preference;
	
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_login);
		
		ViewUtils.inject(this);
		
		mHandler = new Handler();
		
		menuTitle.setText("登录");
		
		preference = getApplicationContext().getSharedPreferences("SP_LOGIN_INFO", MODE_PRIVATE);
		if(preference != null){
			String loginName = preference.getString("SP_LOGIN_INFO_USERID", "");
			// A saved account moves focus to the password field, the only one left to type.
			if(!StringUtils.isEmpty(loginName)){
				editAccount.setText(loginName);
				editAccount.clearFocus();
				editPassword.requestFocus();
			}
		}
		
		Intent intent = getIntent();
		Boolean autoLogin = intent.getBooleanExtra("auto_login", false);
		if(autoLogin){
			String account = intent.getStringExtra("user_phone");
			String password = intent.getStringExtra("user_pwd");
			// An auto-login launch needs both user_phone and user_pwd; if either is missing this
			// path is skipped.
			if(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)){
				doLogin(account,password,this);
			}
		}
		
		if(preference != null){
			// Credentials saved by an earlier successful login start a login every time this
			// screen is created.
			String account = preference.getString("SP_LOGIN_INFO_USERID", "");
			String password = preference.getString("SP_LOGIN_INFO_PASSWORD", "");
			if(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)){
				doLogin(account, password,this);
			}
		}
	}
	
	
	@OnClick(2131099819)
	public void onClickToLogin(View v){
		String account = editAccount.getText().toString();
		String password = editPassword.getText().toString();
		// Uses String.isEmpty, so whitespace still counts as filled; an empty field shows the
		// empty account/password toast instead.
		if(!account.isEmpty() && !password.isEmpty()){
			doLogin(account, password, this);
		}else{
			Toast.makeText(this, getString(R.string.data_toast_empty_acctpwd), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 登录请求
	 * @param account  账号
	 * @param password 密码
	 * @param context 当前actitity上下文
	 */
	public static void doLogin(final String account,final String password,final Context context){
		
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		
		final ProgressDialog mProgressDialog=new ProgressDialog(context);
        // Places the dialog at the bottom of the screen, 100 pixels up, at a fixed small size;
        // both callbacks dismiss it.
        WindowManager.LayoutParams mParams=mProgressDialog.getWindow().getAttributes();
        mParams.y=100;
        mParams.height=50;
        mParams.width=100;
        mParams.gravity= Gravity.BOTTOM;
        mProgressDialog.getWindow().setAttributes(mParams);
        mProgressDialog.setMessage("登录中....");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        
		RequestParams params = RequestDataHelper.getLoginParams(account, password,"0");
		HttpUtils http =  new HttpUtils();
		// The cast expects a DefaultHttpClient. Its cookie store is registered with AppContext
		// before sending, so the store that receives this response's cookies is the one in place
		// when SaveCookies runs on success.
		DefaultHttpClient httpClient = (DefaultHttpClient)http.getHttpClient();
		CookieStore cookieStore = httpClient.getCookieStore();
		AppContext.getInstance().setRestoredCookies(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.portal.example/api.php/Service/wap_login",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LoginResult loginResult = RequestDataHelper.getLoginResult(responseInfo.result);
							// A return_result of 1 means success. The user ID must reach
							// AppContext here, before the delayed runnable reads it back as the
							// chat user name.
							if (1 == loginResult.getReturn_result()) {
								AppContext.getInstance().SaveCookies();
								AppContext.getInstance().setUserID(loginResult.getUserInfo().getUserid());
								AppContext.getInstance().setLoginResult(loginResult);
								
								// Saved under the same keys onCreate reads, which is what triggers
								// a login on the next creation of this screen.
								if(preference != null){
							        SharedPreferences.Editor localEditor = preference.edit();
							        localEditor.putString("SP_LOGIN_INFO_USERID", account);
							        localEditor.putString("SP_LOGIN_INFO_PASSWORD", password);
							        localEditor.commit();
								}
								
								// The chat login starts 500 ms later, after the user ID is set,
								// while MainFragmentActivity is started right away.
								new Handler().postDelayed(runnable, 500);
								
								Intent i = new Intent();
								i.setClass(context, MainFragmentActivity.class);
								context.startActivity(i);;
							} else {
								Toast.makeText(context.getApplicationContext(), loginResult.getMessage(), Toast.LENGTH_SHORT).show();
								// When the caller is another screen, a rejected login opens this
								// screen for a retry; from here only the toast shows.
								if(!(context instanceof VisitorLoginActivity)){
									Intent i = new Intent();
									i.setClass(context, VisitorLoginActivity.class);
									context.startActivity(i);
								}
							}
							mProgressDialog.dismiss();
							LogUtils.v("upload response:" + responseInfo.result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A dismissal error is logged and swallowed so the toast and redirect
						// below still run.
						try{
							mProgressDialog.dismiss();
						}catch(Exception e){
							LogUtils.v("upload Failure:" + e.getMessage());
						}
						LogUtils.v(msg);
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.data_toast_login_failed), Toast.LENGTH_SHORT).show();
						if(!(context instanceof VisitorLoginActivity)){
							Intent i = new Intent();
							i.setClass(context, VisitorLoginActivity.class);
							context.startActivity(i);
						}
					}
				});
	}
	
	/**
	 * Signs in to the chat service using the user ID from AppContext as user name and a password
	 * derived from it. On success it records both in AppContext and rebuilds contact and
	 * conversation state. Static, so one instance serves every login.
	 */
	static Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			final String username = AppContext.getInstance().getUserID();
			final String password = AppUtils.MD5(AppUtils.MD5(username));
			
			// 调用sdk登陆方法登陆聊天服务器
	        EMChatManager.getInstance().login(username, password, new EMCallBack() {
	        	
	            @Override
	            public void onProgress(int progress, String status) {
	            }

	            @Override
	            public void onError(int code, final String message) {
	            }

	            @Override
	            public void onSuccess() {
	            	
	            	AppContext.getInstance().setUserName(username);
	    			AppContext.getInstance().setPassword(password);
	    			
	            	// 加载所有本地会话和联系人
	    			try {
						// Loading conversations, building contacts, saving them through UserDao
						// and reading ConversationDao share one try. A failure skips the remaining
						// steps but still lets the nick update below run.
						EMChatManager.getInstance().loadAllConversations();

						List<String> usernames = EMContactManager.getInstance()
								.getContactUserNames();
						EMLog.d("roster", "contacts size: " + usernames.size());
						// Keyed by user name, so a repeated name keeps a single entry; each user
						// gets its header before being stored.
						Map<String, User> userlist = new HashMap<String, User>();
						for (String username : usernames) {
							User user = new User();
							user.setUsername(username);
							setUserHearder(username, user);
							userlist.put(username, user);
						}
						
						// 存入内存
						AppContext.getInstance().setContactList(userlist);
						// 存入db
						UserDao dao = new UserDao(AppContext.getInstance());
						List<User> users = new ArrayList<User>(userlist.values());
						dao.saveContactList(users);

						// 获取会话db操作
						ConversationDao conversationDao = new ConversationDao(AppContext.getInstance());
						AppContext.getInstance().setConversationList(conversationDao.getConversationList());
	    			} catch (Exception e) {
						e.printStackTrace();
					}
	    			
	    			// Attempted even when the loading above failed; a false return is only logged.
	    			boolean updatenick = EMChatManager.getInstance()
							.updateCurrentUserNick(AppContext.currentUserNick);
					if (!updatenick) {
						EMLog.e("LoginActivity",
								"update current user nick fail");
					}
	            }
	        });
		}
	};

	@OnClick(R.id.text_view_forg)
	private void onClickForgetPassword(View v){
		Intent i = new Intent();
		i.setClass(this, RegisterForgetPasswordActivity.class);
		this.startActivity(i);
	}
	
	@OnClick(R.id.text_view_login)
	private void onClickRegister(View v){
		Intent i = new Intent();
		i.setClass(this, IvcodeRegisterActivity.class);
		this.startActivity(i);
	}
	
	@OnClick(R.id.menu_back)
	private void onClickBack(View v){
		this.finish();
	}
	
	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 */
	protected static void setUserHearder(String username, User user) {
		// The nick is preferred as the header source; the user name is used only when the nick is
		// empty.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The special "item_new_friends" entry always gets an empty header.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Otherwise the first character goes through HanziToPinyin, and the first character of
			// the first token's target is upper-cased. Anything that lower-cases to a character
			// outside a to z becomes "#".
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
}
